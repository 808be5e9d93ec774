/*
 * Receives location results, availability changes and registration removal from the service. It
 * wraps each one in a notifier and hands it to the current GMS ListenerHolder, which then invokes
 * the LocationCallback. The dispatcher is kept in the ListenerHolder passed in and is set by
 * addListener. Every callback fetches it again through getDispatcher, so a dispatcher must be set
 * before the first callback arrives, and a later addListener redirects all following events.
 */
package app.location.internal;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import locationapi.LocationCallbackStub;

final class LocationCallbackTransport extends LocationCallbackStub {

    private final ListenerHolder listenerHolder;

    LocationCallbackTransport(ListenerHolder listenerHolder) {
        this.listenerHolder = listenerHolder;
    }

    final LocationCallbackTransport addListener(
            com.google.android.gms.common.api.internal.ListenerHolder<LocationCallback> listener) {
        listenerHolder.setDispatcher(listener);
        // Returns this so the transport can be built and registered in one expression.
        return this;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        listenerHolder.getDispatcher().notifyListener(new LocationResultNotifier(this, result));
    }

    @Override
    public final void onRegistrationRemoved() {
        listenerHolder.getDispatcher().notifyListener(new RegistrationRemovedNotifier(this));
    }

    final void clearListeners() {
        // After clear, the GMS holder has no listener left, so later notifications reach no
        // LocationCallback.
        listenerHolder.getDispatcher().clear();
    }

    @Override
    public final void onLocationAvailability(LocationAvailability availability) {
        listenerHolder.getDispatcher().notifyListener(new LocationAvailabilityNotifier(this, availability));
    }

    final ListenerHolder getHolder() {
        return listenerHolder;
    }
}
