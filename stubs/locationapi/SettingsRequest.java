// Library request for the asynchronous location availability; no public served class, written
// from its callers: it carries no options.
package locationapi;

import android.os.Parcel;
import android.os.Parcelable;

public final class SettingsRequest implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<SettingsRequest> CREATOR = new Creator<SettingsRequest>() {
        @Override
        public SettingsRequest createFromParcel(Parcel in) {
            return new SettingsRequest();
        }

        @Override
        public SettingsRequest[] newArray(int size) {
            return new SettingsRequest[size];
        }
    };
}
