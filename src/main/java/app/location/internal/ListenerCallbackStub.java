/*
 * Turns incoming binder transactions into two abstract callbacks. Code 1 reads a CallbackResult
 * that may be null and passes it to onCallbackResult, code 2 calls onComplete, and any other code
 * returns false without reading.
 */
package app.location.internal;

import android.os.Parcel;

/**
 * Binder that receives the result of a legacy location update request (code 1, a typed
 * CallbackResult) and its completion (code 2).
 */
public abstract class ListenerCallbackStub extends BinderStub {
    public ListenerCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    public abstract void onCallbackResult(CallbackResult result);

    public abstract void onComplete();

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        if (code == 1) {
            onCallbackResult(ParcelHelper.readTypedObject(in, CallbackResult.CREATOR));
        } else if (code == 2) {
            onComplete();
        } else {
            return false;
        }
        // This check runs only for a handled code and only after the callback, so a parcel with
        // bytes left over throws here after the callback has already run.
        ParcelHelper.enforceNoDataAvail(in);
        return true;
    }
}
