/*
 * Drives a LocationServiceClient backed by a LocationServiceStandIn under Robolectric and prints
 * one line per call, in four groups: updates, last and current location, availability, and the
 * geofence, activity and settings calls. The service object is both the client's backend and the
 * test's lever: feed pushes a fix, setLocationEnabled flips the setting, and geofenceIds and
 * activityIntent expose what was registered. Every returned Task goes through text(Task), which
 * idles the main looper before reading the task, so results posted there print in call order.
 */
package app.location.internal;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import app.location.standin.LocationServiceStandIn;

import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each job of the location service client against the stand-in service and prints it. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceExample {

    /**
     * Builds a fix with only latitude and longitude set, under the provider name "gps"; its time
     * and accuracy stay at the Location defaults.
     */
    private static Location at(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * A null location, as from a call that has no fix, prints "none"; otherwise the result is
     * "lat,lon", for example 48.8566,2.3522.
     */
    private static String text(Location location) {
        return location == null ? "none" : location.getLatitude() + "," + location.getLongitude();
    }

    /**
     * Drains the main looper first so that completions posted there are visible. Cancellation is
     * checked before completion because a cancelled task also reports itself complete, and an
     * incomplete task prints "pending". A failed task prints its exception, a settings result
     * prints its usable flag, a Location prints its coordinates, a null result such as a Void task
     * prints "ok", and anything else, such as a Boolean, goes through String.valueOf.
     */
    private static String text(Task<?> task) {
        shadowOf(Looper.getMainLooper()).idle();
        if (task.isCanceled()) {
            return "cancelled";
        }
        if (!task.isComplete()) {
            return "pending";
        }
        Object result = task.isSuccessful() ? task.getResult() : task.getException();
        if (result instanceof LocationSettingsStates) {
            return "location usable " + ((LocationSettingsStates) result).isLocationUsable();
        }
        return result instanceof Location ? text((Location) result) : result == null ? "ok" : String.valueOf(result);
    }

    @Test
    public void run() {
        LocationServiceStandIn service = new LocationServiceStandIn();
        // The client is bound to the service object and given a package name. Later calls go
        // through the client, while the test reaches the service directly to change what the
        // client sees.
        LocationServiceClient client = new LocationServiceClient(service, "com.example.app");

        System.out.println("1. Location updates");
        LocationCallback listener = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                System.out.println("   listener: location " + text(result.getLastLocation()));
            }

            @Override
            public void onLocationAvailability(LocationAvailability availability) {
                System.out.println("   listener: available " + availability.isLocationAvailable());
            }
        };
        // Asks for high accuracy with a 1000 ms interval; the same request is reused later to
        // build the settings check.
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000).build();
        System.out.println("   request: " + text(client.requestLocationUpdates(request, listener, Looper.getMainLooper())));
        service.feed(at(48.8566, 2.3522));
        System.out.println("   fed 48.8566,2.3522");
        // The listener was registered on the main looper, so the fix fed above reaches
        // onLocationResult only when that looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("   remove: " + text(client.removeLocationUpdates(listener)));

        System.out.println("2. Last and current location");
        System.out.println("   last: " + text(client.getLastLocation()));
        System.out.println("   last (request): " + text(client.getLastLocation(new LastLocationRequest.Builder().build())));
        // A maxUpdateAgeMillis of 0 lets no cached fix qualify, so the task is printed once before
        // a new fix is fed and once after.
        CurrentLocationRequest fresh = new CurrentLocationRequest.Builder().setMaxUpdateAgeMillis(0).build();
        Task<Location> current = client.getCurrentLocation(fresh, null);
        System.out.println("   current: " + text(current));
        service.feed(at(51.5074, -0.1278));
        System.out.println("   fed 51.5074,-0.1278; current: " + text(current));
        CancellationTokenSource cancellation = new CancellationTokenSource();
        // The token is cancelled right after the request, which exercises the isCanceled branch of
        // text(Task).
        Task<Location> cancelled = client.getCurrentLocation(fresh, cancellation.getToken());
        cancellation.cancel();
        System.out.println("   current, token cancelled: " + text(cancelled));

        System.out.println("3. Location availability");
        System.out.println("   sync: " + client.getLocationAvailability().isLocationAvailable());
        System.out.println("   async: " + text(client.getLocationAvailabilityAsync()));

        System.out.println("4. Other calls");
        // Recent Android targets require FLAG_IMMUTABLE or FLAG_MUTABLE when a PendingIntent is
        // created. One intent serves both the geofences and the activity updates.
        PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0,
                new Intent("example.GEOFENCE"), PendingIntent.FLAG_IMMUTABLE);
        LocationSettingsRequest settings = new LocationSettingsRequest.Builder().addLocationRequest(request).build();
        System.out.println("   settings check: " + text(client.checkLocationSettings(settings)));
        // One circle of 200 m radius around 51.5074,-0.1278 with the id "office". It never expires
        // and reports only entry; the id is what geofenceIds lists and what removal names.
        GeofencingRequest geofences = new GeofencingRequest.Builder().addGeofence(new Geofence.Builder()
                .setRequestId("office").setCircularRegion(51.5074, -0.1278, 200)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build()).build();
        System.out.println("   add geofences: " + text(client.addGeofences(geofences, intent)) + " " + service.geofenceIds());
        System.out.println("   remove geofences: " + text(client.removeGeofences(List.of("office"), null))
                + " " + service.geofenceIds());
        // activityIntent is non-null while activity updates are registered, so this flag and the
        // one printed after removeActivityUpdates show registration and then removal.
        System.out.println("   activity updates: " + text(client.requestActivityUpdates(60000, intent))
                + " registered " + (service.activityIntent() != null));
        client.removeActivityUpdates(intent);
        System.out.println("   activity removed: registered " + (service.activityIntent() != null));
        System.out.println("   location enabled: " + text(client.isLocationEnabled()));
        // With location turned off in the service, isLocationEnabled and the same settings check
        // run again to show how their answers change.
        service.setLocationEnabled(false);
        System.out.println("   location turned off; enabled: " + text(client.isLocationEnabled()));
        System.out.println("   settings check: " + text(client.checkLocationSettings(settings)));
    }
}
