package app.location.internal;

import api.ListenerDispatcher;

import locationapi.LocationUpdateListener;

final class FlushNotifier implements ListenerDispatcher.Notifier {
    final LocationCallbackTransport client;

    FlushNotifier(LocationCallbackTransport transport) {
        this.client = transport;
    }

    @Override
    public final void notifyListener(final Object listener) {
        // The cast still requires a LocationUpdateListener, but the notification itself goes to
        // the holder's callbacks.
        LocationUpdateListener listeners = (LocationUpdateListener) listener;

        client.getHolder().notifyCallbacks();
    }

    @Override
    public final void onNotifyFailed() {
    }
}
