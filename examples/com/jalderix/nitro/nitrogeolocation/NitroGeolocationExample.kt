/*
 * Plays the host around HybridNitroGeolocation and HybridNitroGeolocationCompat under Robolectric.
 * It sets up the React context, toggles permissions and providers on the shadowed LocationManager,
 * feeds fixes and sensor events, and prints each callback. Calls are made first and their input is
 * supplied afterwards, so each printed result shows which feed or clock advance released it.
 * ExampleHostActivity keeps the last permission callback so the test can answer it as the user
 * would. feed and idle advance the shared main looper, which sets the timing of the script's
 * timeouts and watch intervals.
 */
package com.jalderix.nitro.nitrogeolocation

import C5.PermissionAwareActivity
import C5.RequestPermissionsCallback
import android.Manifest
import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.facebook.react.bridge.ReactApplicationContext
import com.jalderix.nitro.core.NitroModules
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.time.Duration
import java.util.Locale

/** The host's activity: answers permission requests as the user would. */
class ExampleHostActivity : Activity(), PermissionAwareActivity {
  /**
   * Holds the listener of the latest request. Each request replaces it, so an answer reaches only
   * the most recent listener.
   */
  var callback: RequestPermissionsCallback? = null
  /**
   * Shows no dialog; the test later calls the stored listener with the user's answer.
   */
  override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: RequestPermissionsCallback?) {
    callback = listener
  }
}

/**
 * Does the host's part for the geolocation module: loads the package, creates both hybrid objects,
 * grants or withholds location permission, feeds the platform LocationManager and prints what
 * each method gives back.
 */
@RunWith(RobolectricTestRunner::class)
class NitroGeolocationExample {
  private val app = RuntimeEnvironment.getApplication()
  private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  private val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

  private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  /**
   * Each fix has 4 m accuracy and carries the current wall-clock and elapsed-realtime times. The 1
   * ms idle first moves the looper clock on, and idle(0) afterwards runs whatever the delivery
   * posted, so callbacks print before feed returns.
   */
  private fun feed(lat: Double, lon: Double, provider: String = LocationManager.GPS_PROVIDER) {
    idle(1)
    println("  host feeds $provider fix $lat,$lon")
    shadowOf(locationManager).simulateLocation(Location(provider).apply {
      latitude = lat; longitude = lon; accuracy = 4f; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
    idle(0)
  }

  /**
   * Only timeout, maximumAge, interval and distance vary; the other positional arguments are the
   * same for every call in the script.
   */
  private fun opts(timeout: Double? = null, maximumAge: Double? = null, interval: Double? = null, distance: Double? = null) =
    LocationRequestOptions(timeout, maximumAge, true, null, interval, null, distance, null, null, null, null)

  @Test
  fun run() {
    // 1. The host: React context in NitroModules, the package (loads libnitrogeolocation), the objects.
    val context = ReactApplicationContext(app)
    // This context is the one later resumed with the activity; until then, a permission request is
    // expected to report that there is no activity.
    NitroModules.applicationContext = context
    val pkg = NitroGeolocationPackage()
    println("package: getModule=${pkg.getModule("NitroGeolocation", context)} moduleInfos=${pkg.getReactModuleInfoProvider().getReactModuleInfos()}")
    // Both providers start enabled, so only permissions and the GPS toggles further on change what
    // the objects see.
    listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { shadowOf(locationManager).setProviderEnabled(it, true) }
    val geo = HybridNitroGeolocation()
    val compat = HybridNitroGeolocationCompat()
    println("created $geo and $compat")

    // 2. Without permission.
    shadowOf(app).denyPermissions(*permissions)
    println("checkPermission -> ${geo.checkPermission().await()}")
    geo.getCurrentPosition({ println("getCurrentPosition -> $it") }, opts(), { println("getCurrentPosition (denied) -> error $it") })
    // No activity has been resumed on the context yet, so this request is expected to reach its
    // error callback.
    geo.requestPermission({ println("requestPermission -> $it") }, { println("requestPermission (no activity) -> error $it") })
    val activity = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
    // Resuming gives the context a current activity. The next requestPermission reaches
    // ExampleHostActivity.requestPermissions and leaves its listener there.
    context.onHostResume(activity)
    geo.requestPermission({ println("requestPermission -> $it") }, { println("requestPermission -> error $it") })
    println("  user denies")
    // -1 is PackageManager.PERMISSION_DENIED, given for each of the two permissions.
    activity.callback!!.onRequestPermissionsResult(2025, permissions, intArrayOf(-1, -1))
    geo.requestPermission({ println("requestPermission -> $it") }, { println("requestPermission -> error $it") })
    println("  user grants")
    // The shadow grants the permissions before the answer of 0, PERMISSION_GRANTED, is delivered.
    // This keeps the real permission state in line with the reported result for the
    // checkPermission that follows.
    shadowOf(app).grantPermissions(*permissions)
    activity.callback!!.onRequestPermissionsResult(2025, permissions, intArrayOf(0, 0))
    println("checkPermission -> ${geo.checkPermission().await()}")

    // 3. Positions.
    geo.getCurrentPosition({ println("getCurrentPosition -> $it") }, opts(), { println("getCurrentPosition -> error $it") })
    feed(52.52, 13.405)
    geo.getCurrentPositionCancellable("req-1", { println("req-1 -> $it") }, opts(), { println("req-1 -> error $it") })
    // Cancelled by its id before any further fix is fed.
    geo.cancelCurrentPositionRequest("req-1")
    geo.getCurrentPosition({ println("getCurrentPosition -> $it") }, opts(timeout = 1500.0), { println("getCurrentPosition(timeout 1500) -> error $it") })
    // Idling the full 1500 ms with no fix lets the requested timeout pass.
    idle(1500)
    // The fix fed above is now about 1.5 s old on the looper clock, well within the maximumAge of
    // 60 000 ms.
    geo.getLastKnownPosition({ println("getLastKnownPosition -> $it") }, opts(maximumAge = 60_000.0), { println("getLastKnownPosition -> error $it") })
    geo.getCurrentPosition({ println("getCurrentPosition(maximumAge 60 s) -> $it") }, opts(maximumAge = 60_000.0), null)

    // 4. Watches: at most every 1 s and 100 m.
    val token = geo.watchPosition({ println("watch -> ${it.coords.latitude},${it.coords.longitude}") }, opts(interval = 1000.0, distance = 100.0), null)
    // The token returned by watchPosition names the watch in getActiveWatches and in unwatch.
    println("watchPosition -> $token, getActiveWatches -> ${geo.getActiveWatches().toList()}")
    // Four fixes follow this one: three come after 1 s steps, and the last comes with no idle,
    // only 1 ms after the one before it.
    feed(52.52, 13.405)
    idle(1000); feed(52.5201, 13.405) // 11 m: dropped
    idle(1000); feed(52.53, 13.405) // 1.1 km: delivered
    feed(52.54, 13.405) // too soon: dropped
    geo.unwatch(token)
    // This fix clears both limits, coming 1 s and about 6.7 km after the last, so it shows whether
    // the removed watch still listens.
    idle(1000); feed(52.6, 13.405)
    println("after unwatch: getActiveWatches -> ${geo.getActiveWatches().toList()}")

    // 5. Provider status.
    val statusToken = geo.watchProviderStatus { println("watchProviderStatus -> $it") }
    println("getProviderStatus -> ${geo.getProviderStatus().await()}, hasServicesEnabled -> ${geo.hasServicesEnabled().await()}, getLocationAvailability -> ${geo.getLocationAvailability().await()}")
    // Each toggle is followed by idle(0), so any status change posted to the main looper is
    // handled before the next step.
    println("  host turns GPS off"); shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false); idle(0)
    println("  host turns GPS on"); shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true); idle(0)
    geo.unwatch(statusToken)

    // 6. Configuration: ask for permission before a request.
    geo.setConfiguration(GeolocationConfiguration(true, AuthorizationLevel.WHENINUSE, false, LocationProvider.ANDROID_PLATFORM))
    println("setConfiguration(autoRequestPermission=true)")

    // 7. Heading: no sensor, then a rotation-vector sensor turned 45 degrees.
    geo.getHeading({ println("getHeading (no sensor) -> $it") }, null)
    val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    // The getDefaultSensor lookup further on, and its !!, depend on this sensor having been added.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
    val headingToken = geo.watchHeading({ println("watchHeading -> $it") }, HeadingOptions(5.0), null)
    geo.getHeading({ println("getHeading -> $it") }, null)
    // 45 to 47 is a 2 degree step and 47 to 60 is a 13 degree step, set against the 5.0 passed in
    // HeadingOptions.
    for (degrees in listOf(45.0, 47.0, 60.0)) {
      // A rotation of θ about z is the quaternion (0, 0, sin θ/2, cos θ/2). The angle is negated
      // because the platform's azimuth is measured about the negative z axis, so a rotation of
      // −45° about z reads as a 45° heading.
      val half = Math.toRadians(-degrees) / 2
      println("  device turns to $degrees degrees")
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)!!)
        .setValues(floatArrayOf(0f, 0f, Math.sin(half).toFloat(), Math.cos(half).toFloat(), 0.1f)).build())
    }
    geo.unwatch(headingToken)

    // 8. Accuracy authorization.
    println("getAccuracyAuthorization -> ${geo.getAccuracyAuthorization().await()}")
    geo.requestTemporaryFullAccuracy("nav", { println("requestTemporaryFullAccuracy -> $it") }, null)

    // 9. Geocoding.
    val address = Address(Locale.US).apply { latitude = 52.5163; longitude = 13.3777; countryName = "Germany"; adminArea = "Berlin"; locality = "Berlin"; thoroughfare = "Pariser Platz"; subThoroughfare = "1"; postalCode = "10117"; setAddressLine(0, "Pariser Platz 1, 10117 Berlin") }
    // The shadow of the object's own geocoder is preloaded with this single address.
    shadowOf(geo.geocoder).setFromLocation(listOf(address))
    geo.geocode("Pariser Platz 1", { println("geocode -> ${it.toList()}") }, { println("geocode -> error $it") })
    // A query made only of a space is the empty case and is expected to go to the error callback.
    geo.geocode(" ", { println("geocode -> ${it.toList()}") }, { println("geocode(empty) -> error $it") })
    geo.reverseGeocode(GeocodingCoordinates(52.5163, 13.3777), { println("reverseGeocode -> ${it.toList()}") }, { println("reverseGeocode -> error $it") })

    // 10. Location settings: on, then off and resolved in the system settings.
    geo.requestLocationSettings({ println("requestLocationSettings -> $it") }, null, { println("requestLocationSettings -> error $it") })
    // With location off, the second settings request is the one expected to open system settings.
    // nextStartedActivity is read once, and ?. covers the case where no activity was started.
    shadowOf(locationManager).setLocationEnabled(false)
    geo.requestLocationSettings({ println("requestLocationSettings -> $it") }, null, { println("requestLocationSettings -> error $it") })
    println("  host opened ${shadowOf(activity).nextStartedActivity?.action}; user turns location on and returns")
    shadowOf(locationManager).setLocationEnabled(true)
    // Resuming the context again stands for the user returning from settings with location turned
    // back on.
    context.onHostResume(activity)

    // 11. The compat object.
    compat.getCurrentPosition({ println("compat getCurrentPosition -> $it") }, null, { println("compat getCurrentPosition -> error $it") })
    compat.getCurrentPositionWithMetadata({ println("compat getCurrentPositionWithMetadata -> $it") }, null, null)
    feed(48.137, 11.575, LocationManager.NETWORK_PROVIDER)
    val compatOptions = CompatGeolocationOptions(300.0, null, true, null, 0.0, null, null, null, null, null, null)
    // The first option, 300.0, matches the 300 ms idled next, so with no fix fed this request runs
    // out.
    compat.getCurrentPosition({ println("compat -> $it") }, compatOptions, { println("compat getCurrentPosition(timeout 300) -> error $it") })
    idle(300)
    val id = compat.watchPosition({ println("compat watch -> $it") }, compatOptions, null)
    val metaId = compat.watchPositionWithMetadata({ println("compat watchWithMetadata -> $it") }, compatOptions, null)
    println("compat watchPosition -> $id, watchPositionWithMetadata -> $metaId")
    feed(48.14, 11.58)
    compat.clearWatch(id)
    // No watch call returned 99.0, so this clear names an unknown id; the fix fed next shows which
    // watches still listen.
    compat.clearWatch(99.0)
    feed(48.15, 11.59)
    compat.stopObserving()
    // Permission is denied again, and then the configuration's first field, labelled
    // skipPermissionRequests, is set. requestAuthorization is therefore expected to fail without
    // asking.
    shadowOf(app).denyPermissions(*permissions)
    compat.setRNConfiguration(CompatGeolocationConfigurationInternal(true, AuthorizationLevelInternal.WHENINUSE, false, LocationProviderInternal.AUTO))
    compat.requestAuthorization({ println("compat requestAuthorization -> granted") }, { println("compat requestAuthorization (skipPermissionRequests, denied) -> error $it") })
    compat.getCurrentPosition({ println("compat -> $it") }, null, { println("compat getCurrentPosition (denied) -> error $it") })
    // With the default configuration the request goes to the activity, which answers granted after
    // the shadow has granted the permissions.
    compat.setRNConfiguration(CompatGeolocationConfigurationInternal(false, null, null, null))
    compat.requestAuthorization({ println("compat requestAuthorization -> granted") }, { println("compat requestAuthorization -> error $it") })
    println("  user grants")
    shadowOf(app).grantPermissions(*permissions)
    activity.callback!!.onRequestPermissionsResult(2025, permissions, intArrayOf(0, 0))
    geo.stopObserving()
  }
}
