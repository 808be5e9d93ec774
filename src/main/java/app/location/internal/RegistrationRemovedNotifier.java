/*
 * A ListenerHolder.Notifier that, when delivered, tells the transport's holder that the
 * registration has ended and ignores the listener it is handed.
 */
package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;

final class RegistrationRemovedNotifier implements ListenerHolder.Notifier<LocationCallback> {
    final LocationCallbackTransport client;

    RegistrationRemovedNotifier(LocationCallbackTransport transport) {
        this.client = transport;
    }

    @Override
    public final void notifyListener(final LocationCallback listener) {
        // The holder, not the listener, is told that the registration has ended.
        client.getHolder().onRegistrationRemoved();
    }

    /**
     * Nothing happens when delivery fails, as when the ListenerHolder was already cleared, so in
     * that case no removal is reported.
     */
    @Override
    public final void onNotifyListenerFailed() {
    }
}
