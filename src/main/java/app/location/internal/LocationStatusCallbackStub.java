/*
 * Handles incoming Binder transactions for the location status callback. For code 1 it reads a
 * Status and then a Location and hands both to onLocationStatus.
 */
package app.location.internal;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class LocationStatusCallbackStub extends BinderStub implements LocationStatusCallback {
    public LocationStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationStatusCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Other codes return false, marking them as not handled by this stub.
        if (code != 1) {
            return false;
        }
        Status status = ParcelHelper.readTypedObject(in, Status.CREATOR);
        Location value = ParcelHelper.readTypedObject(in, Location.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        onLocationStatus(status, value);
        return true;
    }
}
