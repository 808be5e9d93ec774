package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;

final class FlushNotifier implements ListenerHolder.Notifier<LocationCallback> {
    final LocationCallbackTransport client;

    FlushNotifier(LocationCallbackTransport transport) {
        this.client = transport;
    }

    @Override
    public final void notifyListener(final LocationCallback listener) {
        // The notification goes to the holder's callbacks, not to the listener.
        client.getHolder().notifyCallbacks();
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
