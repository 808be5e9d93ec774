/*
 * A Parcelable bundle for one legacy update call: an operation code, a LocationRequest that may be
 * null, the location callback's binder and the result callback's binder. writeToParcel and CREATOR
 * use the same field order (an int, a typed request, then two strong binders), so a change to one
 * must be made in the other.
 */
package app.location.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

/**
 * A legacy location update request: adds (REQUEST) or ends (REMOVE) the registration of a location
 * callback; the result callback (a ListenerCallbackStub) gets the outcome.
 */
public final class LocationUpdateData implements Parcelable {
    /**
     * These are the values the sender puts in operation. The constructor doesn't check them, so
     * any int passes through unchanged.
     */
    public static final int REQUEST = 1;
    public static final int REMOVE = 2;

    private final int operation;
    private final LocationRequest request;
    private final IBinder callback;
    private final IBinder resultCallback;

    public LocationUpdateData(int operation, LocationRequest request, IBinder callback, IBinder resultCallback) {
        this.operation = operation;
        this.request = request;
        this.callback = callback;
        this.resultCallback = resultCallback;
    }

    public int getOperation() {
        return operation;
    }

    public LocationRequest getRequest() {
        return request;
    }

    public IBinder getCallback() {
        return callback;
    }

    public IBinder getResultCallback() {
        return resultCallback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(operation);
        // A typed write is an int flag followed by the request, so a null request goes as a single
        // 0.
        ParcelHelper.writeTypedObject(dest, request);
        dest.writeStrongBinder(callback);
        dest.writeStrongBinder(resultCallback);
    }

    public static final Creator<LocationUpdateData> CREATOR = new Creator<LocationUpdateData>() {
        @Override
        public LocationUpdateData createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so they are read in parcel order and
            // callback comes before resultCallback.
            return new LocationUpdateData(in.readInt(), ParcelHelper.readTypedObject(in, LocationRequest.CREATOR),
                    in.readStrongBinder(), in.readStrongBinder());
        }

        @Override
        public LocationUpdateData[] newArray(int size) {
            return new LocationUpdateData[size];
        }
    };
}
