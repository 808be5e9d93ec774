/*
 * Carries one LocationAvailability value to a LocationCallback when the GMS ListenerHolder
 * delivers a notification built by LocationCallbackTransport.
 */
package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;

final class LocationAvailabilityNotifier implements ListenerHolder.Notifier<LocationCallback> {
    final LocationAvailability availability;

    /**
     * The transport argument is not stored; only the availability is kept for delivery.
     */
    LocationAvailabilityNotifier(LocationCallbackTransport transport, LocationAvailability availability) {
        this.availability = availability;
    }

    @Override
    public final void notifyListener(final LocationCallback listener) {
        listener.onLocationAvailability(availability);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
