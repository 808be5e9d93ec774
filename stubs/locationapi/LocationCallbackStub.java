// Library binder that receives the service's location callback (interface ILocationCallback); no
// public served class, written from its callers: code 1 a LocationResult, 2 a LocationAvailability,
// 3 the end of the registration.
package locationapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

public abstract class LocationCallbackStub extends Binder implements IInterface {
    public static final String DESCRIPTOR = "com.google.android.gms.location.ILocationCallback";

    public LocationCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract void onLocationResult(LocationResult result);

    public abstract void onLocationAvailability(LocationAvailability availability);

    public abstract void onRegistrationRemoved();

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                onLocationResult(data.readInt() == 0 ? null : LocationResult.CREATOR.createFromParcel(data));
                return true;
            case 2:
                onLocationAvailability(data.readInt() == 0 ? null : LocationAvailability.CREATOR.createFromParcel(data));
                return true;
            case 3:
                onRegistrationRemoved();
                return true;
            default:
                return false;
        }
    }
}
