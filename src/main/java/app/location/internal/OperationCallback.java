/*
 * A binder interface for legacy geofence results. Stub accepts only transaction code 1, reads one
 * int and passes it to onOperationResult; any other code returns false without reading.
 */
package app.location.internal;

import android.os.IInterface;
import android.os.Parcel;

/**
 * Receives the status code of a legacy geofence operation (0 for success).
 */
public interface OperationCallback extends IInterface {
    void onOperationResult(int statusCode);

    /** Binder side: code 1 carries the status code as an int. */
    abstract class Stub extends BinderStub implements OperationCallback {
        public Stub() {
            super("com.google.android.gms.location.internal.IGeofencerCallbacks");
        }

        @Override
        protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
            if (code != 1) {
                return false;
            }
            int statusCode = in.readInt();
            // This check runs before the callback, so a parcel with extra bytes throws and
            // onOperationResult is never called.
            ParcelHelper.enforceNoDataAvail(in);
            onOperationResult(statusCode);
            return true;
        }
    }
}
