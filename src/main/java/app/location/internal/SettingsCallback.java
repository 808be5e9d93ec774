/*
 * A binder interface for settings-check answers. Stub reads a typed LocationSettingsResult from
 * code 1 and passes it on, so onLocationSettingsResult gets null when the sender wrote a 0 flag;
 * any other code returns false.
 */
package app.location.internal;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsResult;

/**
 * Receives the result of a location settings check.
 */
public interface SettingsCallback extends IInterface {
    void onLocationSettingsResult(LocationSettingsResult result);

    /** Binder side: code 1 carries a typed LocationSettingsResult. */
    abstract class Stub extends BinderStub implements SettingsCallback {
        public Stub() {
            super("com.google.android.gms.location.internal.ISettingsCallbacks");
        }

        @Override
        protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
            if (code != 1) {
                return false;
            }
            LocationSettingsResult result = ParcelHelper.readTypedObject(in, LocationSettingsResult.CREATOR);
            // This check runs before the callback, so leftover bytes throw and the result is never
            // delivered.
            ParcelHelper.enforceNoDataAvail(in);
            onLocationSettingsResult(result);
            return true;
        }
    }
}
