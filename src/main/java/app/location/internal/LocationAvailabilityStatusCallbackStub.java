/*
 * Handles incoming Binder transactions for the availability callback. For transaction code 1 it
 * unmarshals a Status and a LocationAvailability and passes them to onAvailability.
 */
package app.location.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

public abstract class LocationAvailabilityStatusCallbackStub extends BinderStub implements LocationAvailabilityStatusCallback {
    public LocationAvailabilityStatusCallbackStub() {
        super("com.google.android.gms.location.internal.ILocationAvailabilityStatusCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Any other code returns false, reporting the transaction as not handled here.
        if (code != 1) {
            return false;
        }
        // Status is read before availability because that is the order the service writes them;
        // swapping the reads would misparse both.
        Status status = ParcelHelper.readTypedObject(in, Status.CREATOR);
        LocationAvailability value = ParcelHelper.readTypedObject(in, LocationAvailability.CREATOR);
        ParcelHelper.enforceNoDataAvail(in);
        onAvailability(status, value);
        return true;
    }
}
