/*
 * Decodes code 1 calls for the IBooleanStatusCallback descriptor and hands them to
 * onBooleanStatus; dispatchTransaction is final, so subclasses only implement the callback.
 */
package app.location.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class BooleanStatusCallbackStub extends BinderStub implements BooleanStatusCallback {
    public BooleanStatusCallbackStub() {
        super("com.google.android.gms.location.internal.IBooleanStatusCallback");
    }

    /** Code 1: a typed Status, then the boolean as an int. */
    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        // Other codes return false, so onTransact reports the call as unhandled.
        if (code != 1) {
            return false;
        }
        Status status = ParcelHelper.readTypedObject(in, Status.CREATOR);
        // Any nonzero int reads as true.
        boolean value = in.readInt() != 0;
        ParcelHelper.enforceNoDataAvail(in);
        onBooleanStatus(status, value);
        return true;
    }
}
