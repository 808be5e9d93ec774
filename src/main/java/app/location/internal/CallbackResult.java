/*
 * Parcelable holding one Status; writeToParcel and CREATOR both go through ParcelHelper's
 * typed-object methods, so a parcel written by one side is read field for field by the other.
 */
package app.location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * The service's answer to a legacy location update request: its status.
 */
public final class CallbackResult implements Parcelable {
    private final Status status;

    public CallbackResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay the exact mirror of createFromParcel: one typed Status and nothing else.
        ParcelHelper.writeTypedObject(dest, status);
    }

    public static final Creator<CallbackResult> CREATOR = new Creator<CallbackResult>() {
        @Override
        public CallbackResult createFromParcel(Parcel in) {
            return new CallbackResult(ParcelHelper.readTypedObject(in, Status.CREATOR));
        }

        @Override
        public CallbackResult[] newArray(int size) {
            return new CallbackResult[size];
        }
    };
}
