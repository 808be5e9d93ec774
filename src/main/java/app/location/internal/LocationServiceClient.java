/*
 * Turns location API calls into calls on a GoogleLocationManagerService proxy built over a raw
 * binder, and each answer arrives on a binder callback that completes a TaskCompletionSource.
 * Calls whose answer is only a Status share statusCallback, which uses TaskUtil to turn the Status
 * into a result or an ApiException; the typed callbacks feed their own sources. Location update
 * listeners are kept in the transports map, keyed by LocationCallback, so a repeated request
 * reuses one transport and removal goes through it. Registration shares that map and removes its
 * entry when the service ends the registration.
 */
package app.location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locationapi.IntentRegistration;
import locationapi.SettingsRequest;

/**
 * Client of the location service: builds the proxy over the service's binder and wraps each
 * call's callback so that the service's answer completes a task or reaches the listeners.
 */
public final class LocationServiceClient {
    /**
     * This is the proxy over the constructor's binder, and each method makes at most one call on
     * it.
     */
    private final GoogleLocationManagerService service;
    /**
     * Only the no-argument getLocationAvailability sends this; the other calls don't pass it.
     */
    private final String packageName;
    /**
     * Holds one transport per listener and is guarded by locking the map itself.
     * Registration.onRegistrationRemoved edits it too, so every access takes the same lock.
     */
    private final Map<LocationCallback, LocationCallbackTransport> transports = new HashMap<>();

    public LocationServiceClient(IBinder binder, String packageName) {
        this.service = new GoogleLocationManagerServiceProxy(binder);
        this.packageName = packageName;
    }

    /**
     * Delivers results and availability to the listener on the looper until removed; a listener
     * already registered keeps its transport, so the service updates its registration.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback listener, Looper looper) {
        LocationCallbackTransport transport;
        synchronized (transports) {
            transport = transports.get(listener);
        }
        // A new listener gets a Registration and a transport that point at each other. The
        // transport is built from the registration, and the registration needs the transport back
        // so onRegistrationRemoved can remove that exact entry and clear its listeners.
        if (transport == null) {
            Registration registration = new Registration(listener);
            transport = new LocationCallbackTransport(registration);
            registration.transport = transport;
        }
        // The holder posts the listener's callbacks on looper and is tagged with the listener's
        // class name.
        transport.addListener(ListenerHolders.createListenerHolder(listener, looper, listener.getClass().getName()));
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // The returned task completes from the service's Status for the registration, not from the
        // first location delivered.
        service.requestLocationUpdates(new LocationReceiver(transport), request, statusCallback(source));
        // This put comes after the service call; for a listener already known it stores again the
        // transport fetched above.
        synchronized (transports) {
            transports.put(listener, transport);
        }
        return source.getTask();
    }

    /** Ends the listener's updates; the service's end-of-registration call drops the listener. */
    public Task<Void> removeLocationUpdates(LocationCallback listener) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        LocationCallbackTransport transport;
        synchronized (transports) {
            transport = transports.get(listener);
        }
        // An unknown listener succeeds at once with no service call, so removing twice, or before
        // any request, is not an error.
        if (transport == null) {
            source.setResult(null);
        } else {
            // A fresh LocationReceiver around the stored transport gives the service the same
            // binder it got on request. The map entry stays until
            // Registration.onRegistrationRemoved runs.
            service.removeLocationUpdatesCallback(new LocationReceiver(transport), statusCallback(source));
        }
        return source.getTask();
    }

    /**
     * Returns the service's answer directly rather than through a task.
     */
    public Location getLastLocation() {
        return service.getLastLocation();
    }

    /** Last location no older than the request allows, or null. */
    public Task<Location> getLastLocation(LastLocationRequest request) {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        // Here the callback's binder goes inside a LocationReceiver, unlike getCurrentLocation,
        // which passes the callback itself. Only that callback holds source, so the task waits on
        // the service.
        service.getLastLocation(request,
                new LocationReceiver(new LocationStatusTaskCallback(source).asBinder()));
        return source.getTask();
    }

    /** A fresh location; cancelling the token cancels the task and the service's request. */
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken cancellation) {
        // With a token, the source is tied to it, so cancelling cancels the task even if the
        // service never answers; without one, only the service can complete it.
        TaskCompletionSource<Location> source = cancellation == null ? new TaskCompletionSource<>()
                : new TaskCompletionSource<>(cancellation);
        final ICancelToken token = service.getCurrentLocationFuture(request,
                new LocationStatusTaskCallback(source));
        // If the service returns no cancel token, cancelling only cancels the local task and the
        // service's request goes on.
        if (cancellation != null && token != null) {
            cancellation.onCanceledRequested(() -> {
                try {
                    token.cancel();
                } catch (RemoteException e) {
                    // The service is gone, and its request with it.
                }
            });
        }
        return source.getTask();
    }

    public LocationAvailability getLocationAvailability() {
        // The async form below sends a default-constructed SettingsRequest instead of packageName.
        return service.getLocationAvailability(packageName);
    }

    public Task<LocationAvailability> getLocationAvailabilityAsync() {
        TaskCompletionSource<LocationAvailability> source = new TaskCompletionSource<>();
        service.getLocationAvailability(new SettingsRequest(),
                new LocationReceiver(new LocationAvailabilityTaskCallback(source).asBinder()));
        return source.getTask();
    }

    /** Fails with an ApiException when the settings do not allow the request. */
    public Task<LocationSettingsStates> checkLocationSettings(LocationSettingsRequest request) {
        final TaskCompletionSource<LocationSettingsStates> source = new TaskCompletionSource<>();
        service.checkLocationSettings(request, new SettingsCallback.Stub() {
            @Override
            public void onLocationSettingsResult(LocationSettingsResult result) {
                // On success the task's value is the LocationSettingsStates taken from the same
                // result.
                TaskUtil.setResultOrApiException(result.getStatus(), result.getLocationSettingsStates(), source);
            }
        }, null);
        return source.getTask();
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        service.addGeofences(request, intent, statusCallback(source));
        return source.getTask();
    }

    /** Removes the geofences by request id, or those added with the intent. */
    public Task<Void> removeGeofences(List<String> requestIds, PendingIntent intent) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // Both arguments travel in one RemoveGeofencesRequest, whose parcel form allows either to
        // be null.
        service.removeGeofences(new RemoveGeofencesRequest(requestIds, intent), statusCallback(source));
        return source.getTask();
    }

    public Task<Void> requestActivityUpdates(long intervalMillis, PendingIntent intent) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        // The interval travels in an IntentRegistration and results go to intent; the task reports
        // only whether registering succeeded.
        service.requestActivityUpdates(new IntentRegistration(intervalMillis), intent, statusCallback(source));
        return source.getTask();
    }

    public void removeActivityUpdates(PendingIntent intent) {
        // There is no callback and no task, so the caller can't learn whether removal worked.
        service.removeActivityUpdates(intent);
    }

    /** Whether location is turned on at the service. */
    public Task<Boolean> isLocationEnabled() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        // As in getCurrentLocation, the callback is passed as it is rather than wrapped in a
        // LocationReceiver.
        service.isLocationEnabled(new BooleanStatusTaskCallback(source));
        return source.getTask();
    }

    /**
     * Shared by every call whose answer is only a Status. A success status gives the task a null
     * result, and any other status fails it with an ApiException carrying that status.
     */
    private static IStatusCallback statusCallback(final TaskCompletionSource<Void> source) {
        return new IStatusCallback.Stub() {
            @Override
            public void onResult(Status status) {
                TaskUtil.setResultOrApiException(status, null, source);
            }
        };
    }

    /** Holds one listener's dispatcher; the service ending the registration clears it. */
    private final class Registration implements ListenerHolder {
        private final LocationCallback listener;
        /**
         * Changed only through setDispatcher and null until that is called.
         */
        private com.google.android.gms.common.api.internal.ListenerHolder<LocationCallback> dispatcher;
        /**
         * Assigned right after construction in requestLocationUpdates, because the transport needs
         * the registration first; onRegistrationRemoved relies on it being set.
         */
        private LocationCallbackTransport transport;

        Registration(LocationCallback listener) {
            this.listener = listener;
        }

        @Override
        public com.google.android.gms.common.api.internal.ListenerHolder<LocationCallback> getDispatcher() {
            return dispatcher;
        }

        @Override
        public void setDispatcher(com.google.android.gms.common.api.internal.ListenerHolder<LocationCallback> dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void onRegistrationRemoved() {
            synchronized (transports) {
                // The two-argument remove drops the entry only while it still maps to this
                // transport, so a newer transport for the same listener is left in place.
                transports.remove(listener, transport);
            }
            // Once the entry is gone, a later request for this listener builds a new Registration
            // and transport.
            transport.clearListeners();
        }
    }
}
