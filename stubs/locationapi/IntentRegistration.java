// Library request for activity recognition updates; no public served class, written from its
// callers: the detection interval.
package locationapi;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntentRegistration implements Parcelable {
    public final long intervalMillis;

    public IntentRegistration(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(intervalMillis);
    }

    public static final Creator<IntentRegistration> CREATOR = new Creator<IntentRegistration>() {
        @Override
        public IntentRegistration createFromParcel(Parcel in) {
            return new IntentRegistration(in.readLong());
        }

        @Override
        public IntentRegistration[] newArray(int size) {
            return new IntentRegistration[size];
        }
    };
}
