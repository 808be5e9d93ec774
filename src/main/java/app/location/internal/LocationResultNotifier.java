/*
 * Carries one LocationResult to a LocationCallback when the GMS ListenerHolder delivers a
 * notification created by LocationCallbackTransport.onLocationResult.
 */
package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

final class LocationResultNotifier implements ListenerHolder.Notifier<LocationCallback> {
    final LocationResult result;

    LocationResultNotifier(LocationCallbackTransport transport, LocationResult result) {
        // The transport argument is not stored; only the result is kept.
        this.result = result;
    }

    @Override
    public final void notifyListener(final LocationCallback listener) {
        listener.onLocationResult(result);
    }

    @Override
    public final void onNotifyListenerFailed() {
    }
}
