// Library name for the status callback binder; extends the served IStatusCallback.Stub.
package api;

import com.google.android.gms.common.api.internal.IStatusCallback;

public abstract class StatusCallback extends IStatusCallback.Stub {
}
