package app.location.internal;

import api.ListenerDispatcher;

import com.google.android.gms.location.LocationAvailability;

import locationapi.LocationUpdateListener;

final class LocationAvailabilityNotifier implements ListenerDispatcher.Notifier {
    final LocationAvailability availability;

    /**
     * The transport argument is not stored; only the availability is kept.
     */
    LocationAvailabilityNotifier(LocationCallbackTransport transport, LocationAvailability availability) {
        this.availability = availability;
    }

    @Override
    public final void notifyListener(final Object listener) {
        // The cast throws ClassCastException if a dispatched listener is not a
        // LocationUpdateListener.
        LocationUpdateListener listeners = (LocationUpdateListener) listener;

        listeners.onLocationAvailability(availability);
    }

    @Override
    public final void onNotifyFailed() {
    }
}
