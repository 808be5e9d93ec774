/*
 * Declares the calls the app side makes on the remote location manager service: location update
 * registration and removal, last and current location, availability, settings checks, geofences,
 * activity updates and the location-enabled query. Most methods return nothing and deliver their
 * outcome later through a Binder callback argument that the service calls; four return a value
 * directly instead. Several names are overloaded only by callback type, such as addGeofences with
 * an IStatusCallback or an OperationCallback, and the proxy sends each overload as its own
 * transaction.
 */
package app.location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.internal.ICancelToken;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import locationapi.IntentRegistration;
import locationapi.SettingsRequest;

public interface GoogleLocationManagerService extends IInterface {

    void requestLocationUpdates(LocationReceiver receiver, LocationRequest request, IStatusCallback callback);

    void removeLocationUpdatesCallback(LocationReceiver receiver, IStatusCallback callback);

    void checkLocationSettings(LocationSettingsRequest request, SettingsCallback callback, String attributionTag);

    void removeGeofences(RemoveGeofencesRequest request, IStatusCallback callback);

    /**
     * Returns the availability synchronously, unlike the overload below that answers through a
     * receiver.
     */
    LocationAvailability getLocationAvailability(String packageName);

    void getLocationAvailability(SettingsRequest request, LocationReceiver receiver);

    void getLastLocation(LastLocationRequest request, LocationReceiver receiver);

    /**
     * Takes no request and returns the last location directly, rather than through a callback as
     * the other two overloads do.
     */
    Location getLastLocation();

    void addGeofences(GeofencingRequest request, PendingIntent intent, IStatusCallback callback);

    void removeActivityUpdates(PendingIntent intent);

    void requestActivityUpdates(IntentRegistration request, PendingIntent intent, IStatusCallback callback);

    void addGeofences(GeofencingRequest request, PendingIntent intent, OperationCallback callback);

    /**
     * The returned token can cancel the pending request, while the location itself arrives later
     * at the callback.
     */
    ICancelToken getCurrentLocationFuture(CurrentLocationRequest request, LocationStatusCallback callback);

    /**
     * Same as getCurrentLocationFuture, but the status callback travels inside the receiver.
     */
    ICancelToken getCurrentLocationFuture(CurrentLocationRequest request, LocationReceiver receiver);

    void updateLocationRegistration(LocationUpdateData update);

    void getLastLocation(LastLocationRequest request, LocationStatusCallback callback);

    void removeGeofences(RemoveGeofencesRequest request, OperationCallback callback);

    void isLocationEnabled(BooleanStatusCallback callback);
}
