// Library name for the service's cancel token; extends the served ICancelToken.
package common;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.gms.common.internal.ICancelToken;

public interface CancelToken extends ICancelToken {

    /** Binder side of a token; asInterface wraps a token binder (null stays null). */
    abstract class Stub extends ICancelToken.Stub implements CancelToken {
        public static CancelToken asInterface(final IBinder binder) {
            final ICancelToken token = ICancelToken.Stub.asInterface(binder);
            if (token == null || token instanceof CancelToken) {
                return (CancelToken) token;
            }
            return new CancelToken() {
                @Override
                public void cancel() throws RemoteException {
                    token.cancel();
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
