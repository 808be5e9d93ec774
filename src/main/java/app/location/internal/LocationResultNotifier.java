package app.location.internal;

import api.ListenerDispatcher;

import com.google.android.gms.location.LocationResult;

import locationapi.LocationUpdateListener;

final class LocationResultNotifier implements ListenerDispatcher.Notifier {
    final LocationResult result;

    /**
     * The transport argument is not stored; only the result is kept.
     */
    LocationResultNotifier(LocationCallbackTransport transport, LocationResult result) {
        this.result = result;
    }

    @Override
    public final void notifyListener(final Object listener) {
        // The cast throws ClassCastException if a dispatched listener is not a
        // LocationUpdateListener.
        LocationUpdateListener listeners = (LocationUpdateListener) listener;

        listeners.onLocationResult(result);
    }

    @Override
    public final void onNotifyFailed() {
    }
}
