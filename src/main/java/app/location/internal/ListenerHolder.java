/*
 * Gives LocationCallbackTransport the GMS ListenerHolder it notifies, lets addListener replace it,
 * and declares a hook for a removed registration.
 */
package app.location.internal;

import com.google.android.gms.location.LocationCallback;

public interface ListenerHolder {

    /**
     * Fully qualified because this interface shares the simple name ListenerHolder with the GMS
     * class.
     */
    com.google.android.gms.common.api.internal.ListenerHolder<LocationCallback> getDispatcher();

    void setDispatcher(com.google.android.gms.common.api.internal.ListenerHolder<LocationCallback> dispatcher);

    void onRegistrationRemoved();
}
