/*
 * Subclasses give the interface descriptor and override dispatchTransaction; onTransact passes
 * user call codes there after the token check, and system codes above LAST_CALL_TRANSACTION go to
 * Binder.
 */
package app.location.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the callback binders the service calls back: a call must carry this binder's interface
 * token, then dispatchTransaction reads it.
 */
public abstract class BinderStub extends Binder implements IInterface {
    private final String descriptor;

    protected BinderStub(String descriptor) {
        this.descriptor = descriptor;
        // attachInterface makes queryLocalInterface with this descriptor return this object for
        // callers in the same process.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Handles one call; false for a code this binder does not know. */
    protected boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        return false;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // A mismatched token makes enforceInterface throw SecurityException before any argument is
        // read.
        data.enforceInterface(descriptor);
        return dispatchTransaction(code, data, reply, flags);
    }
}
