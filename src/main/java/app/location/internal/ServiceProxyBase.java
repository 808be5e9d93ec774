/*
 * Base for Binder proxies: stores the remote IBinder and interface descriptor and creates request
 * parcels headed by that descriptor. It sends them synchronously with flags 0 and rethrows any
 * exception the remote side wrote into the reply. transactAndRecycle recycles both parcels itself.
 * transactForReply recycles only the request and hands the reply to the caller, who must recycle
 * it after reading. Checked exceptions such as RemoteException escape undeclared through
 * sneakyThrow.
 */
package app.location.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class ServiceProxyBase implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected ServiceProxyBase(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The token lets the service check that the parcel targets the expected interface before
        // reading the arguments.
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final void transactAndRecycle(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, data, reply, 0);
                // Throws if the service reported an exception; the finally block still recycles
                // both parcels.
                reply.readException();
            } finally {
                data.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    protected final Parcel transactForReply(int code, Parcel data) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, data, reply, 0);
                // On success the reply is returned unrecycled and becomes the caller's to free.
                reply.readException();
                return reply;
            } catch (RuntimeException e) {
                // A RuntimeException means the caller never receives the reply, so it is recycled
                // here before rethrowing.
                reply.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as RemoteException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, and the compiler infers T as RuntimeException at the
        // call sites, so no throws clause is needed. The method never returns normally; callers
        // write throw before it only so the compiler sees the path end.
        throw (T) thrown;
    }
}
