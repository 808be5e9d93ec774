/*
 * Tests LocationServiceClient under Robolectric against an in-process service object that the
 * tests feed fixes into and whose permission and location setting they switch. JUnit builds a
 * fresh instance per test, so service, client and events start empty each time. Listener callbacks
 * are posted to the main looper, so tests idle it before reading events, while task-returning
 * calls are checked directly.
 */
package app.location.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;

import app.location.standin.LocationServiceStandIn;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceClientTest {
    private final LocationServiceStandIn service = new LocationServiceStandIn();
    private final LocationServiceClient client = new LocationServiceClient(service, "app.test");
    private final List<Object> events = new ArrayList<>();
    /**
     * Records latitudes as Double and availability as Boolean in one list, so an assertion checks
     * both kinds and their order.
     */
    private final LocationCallback listener = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            events.add(result.getLastLocation().getLatitude());
        }

        @Override
        public void onLocationAvailability(LocationAvailability availability) {
            events.add(availability.isLocationAvailable());
        }
    };

    /**
     * Only the latitude varies, so it alone tells fixes apart in assertions.
     */
    private static Location at(double latitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(2.0);
        return location;
    }

    private Task<Void> requestUpdates(int maxUpdates) {
        // High accuracy with a 1000 ms interval; callbacks go to the main looper.
        return client.requestLocationUpdates(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000)
                .setMaxUpdates(maxUpdates).build(), listener, Looper.getMainLooper());
    }

    private void idle() {
        // Runs the tasks already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updatesDeliverAvailabilityAndResults() {
        assertTrue(requestUpdates(9).isSuccessful());
        service.feed(at(1.0));
        service.feed(at(2.0));
        idle();
        // Availability false is reported on registration before any fix, then true with the first
        // fix, then each result in order.
        assertEquals(List.of(false, true, 1.0, 2.0), events);
    }

    @Test
    public void lastAndCurrentLocation() {
        assertNull(client.getLastLocation());
        service.feed(at(1.0));
        assertEquals(1.0, client.getLastLocation().getLatitude(), 0);
        // A maximum age of 0 rules out the cached fix 1.0, so the task waits for the next one.
        CurrentLocationRequest fresh = new CurrentLocationRequest.Builder().setMaxUpdateAgeMillis(0).build();
        Task<Location> current = client.getCurrentLocation(fresh, null);
        assertFalse(current.isComplete());
        service.feed(at(2.0));
        // The task is complete as soon as the fix is fed, without idling.
        assertEquals(2.0, current.getResult().getLatitude(), 0);

        CancellationTokenSource cancellation = new CancellationTokenSource();
        Task<Location> cancelled = client.getCurrentLocation(fresh, cancellation.getToken());
        cancellation.cancel();
        // Idling processes the cancellation before the next fix, which then leaves the task
        // canceled.
        idle();
        service.feed(at(3.0));
        assertTrue(cancelled.isCanceled());
    }

    @Test
    public void availabilitySyncAndAsync() {
        assertFalse(client.getLocationAvailability().isLocationAvailable());
        service.feed(at(1.0));
        assertTrue(client.getLocationAvailability().isLocationAvailable());
        // The async variant reports the same availability through a completed task.
        assertTrue(client.getLocationAvailabilityAsync().getResult().isLocationAvailable());
    }

    @Test
    public void settingsGeofencesActivityAndStatusQuery() {
        // One intent serves geofences and activity updates; removal is matched by it.
        PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0,
                new Intent("geofence"), PendingIntent.FLAG_IMMUTABLE);
        LocationSettingsRequest settings = new LocationSettingsRequest.Builder().build();
        assertTrue(client.checkLocationSettings(settings).getResult().isLocationUsable());
        GeofencingRequest geofences = new GeofencingRequest.Builder().addGeofence(new Geofence.Builder()
                .setRequestId("home").setCircularRegion(1.0, 2.0, 100).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()).build();
        assertTrue(client.addGeofences(geofences, intent).isSuccessful());
        assertEquals(List.of("home"), service.geofenceIds());
        // Null ids with the intent remove the geofence added with it.
        assertTrue(client.removeGeofences(null, intent).isSuccessful());
        assertEquals(List.of(), service.geofenceIds());
        assertTrue(client.requestActivityUpdates(1000, intent).isSuccessful());
        client.removeActivityUpdates(intent);
        // The service's stored activity intent shows the removal.
        assertNull(service.activityIntent());
        assertTrue(client.isLocationEnabled().getResult());

        service.setLocationEnabled(false);
        assertFalse(client.isLocationEnabled().getResult());
        // With location off, the settings check fails instead of reporting usable.
        assertFalse(client.checkLocationSettings(settings).isSuccessful());
    }

    @Test
    public void wrongInterfaceTokenIsRefused() throws Exception {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        // The parcel names a different callback interface than this one, under transaction code 1
        // with a status and a location.
        LocationStatusTaskCallback callback = new LocationStatusTaskCallback(source);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.location.internal.ILocationAvailabilityStatusCallback");
        ParcelHelper.writeTypedObject(data, Status.RESULT_SUCCESS);
        ParcelHelper.writeTypedObject(data, at(1.0));
        Parcel reply = Parcel.obtain();
        callback.transact(1, data, reply, 0);
        // The refusal is written into the reply and readException rethrows it; the task stays
        // incomplete.
        assertThrows(SecurityException.class, reply::readException);
        assertFalse(source.getTask().isComplete());
    }

    @Test
    public void remoteExceptionSurfaces() {
        service.setPermissionGranted(false);
        // With permission denied, the synchronous call throws the service's SecurityException to
        // the caller.
        assertThrows(SecurityException.class, () -> client.getLastLocation());
    }

    @Test
    public void currentLocationIsNoneWhenTimedOutOrOff() {
        CurrentLocationRequest request = new CurrentLocationRequest.Builder().setDurationMillis(5000).build();
        Task<Location> timed = client.getCurrentLocation(request, null);
        assertFalse(timed.isComplete());
        // Advancing the clock by the full 5000 ms duration completes the task with null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(timed.getResult());
        service.feed(at(1.0));
        service.setLocationEnabled(false);
        // With location off, even a known fix gives an immediate null result.
        assertNull(client.getCurrentLocation(request, null).getResult());
    }

    @Test
    public void maxUpdatesEndsRegistration() {
        requestUpdates(1);
        service.feed(at(1.0));
        service.feed(at(2.0));
        idle();
        // maxUpdates 1 ends the registration after fix 1.0, so 2.0 is never delivered.
        assertEquals(List.of(false, true, 1.0), events);
    }

    @Test
    public void listenerRequestedTwiceIsRemoved() {
        requestUpdates(9);
        // The second request with the same listener adds no second delivery, since events holds
        // 1.0 once, and one removal stops it.
        requestUpdates(9);
        service.feed(at(1.0));
        assertTrue(client.removeLocationUpdates(listener).isSuccessful());
        service.feed(at(2.0));
        idle();
        assertEquals(List.of(false, true, 1.0), events);
    }
}
