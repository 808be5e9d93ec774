// Library base of the request types that carry a served Play services request: the request is
// written and read in its own parcel form.
package locationapi;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ParcelWrapper<T extends Parcelable> implements Parcelable {
    /** The served request carried. */
    public final T request;

    ParcelWrapper(T request) {
        this.request = request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        request.writeToParcel(dest, flags);
    }
}
