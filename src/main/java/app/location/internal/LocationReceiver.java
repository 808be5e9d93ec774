/*
 * Wraps one binder as a Parcelable so it can ride inside a service call. writeToParcel writes it
 * as a strong binder and CREATOR reads it back the same way, so any change to one side must be
 * made on the other.
 */
package app.location.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the binder the service answers through: the location callback of an update
 * registration, or the status callback of a one-time request.
 */
public final class LocationReceiver implements Parcelable {
    /**
     * May be null: writeStrongBinder and readStrongBinder carry a null binder through unchanged.
     */
    private final IBinder binder;

    public LocationReceiver(IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(binder);
    }

    public static final Creator<LocationReceiver> CREATOR = new Creator<LocationReceiver>() {
        @Override
        public LocationReceiver createFromParcel(Parcel in) {
            return new LocationReceiver(in.readStrongBinder());
        }

        @Override
        public LocationReceiver[] newArray(int size) {
            return new LocationReceiver[size];
        }
    };
}
