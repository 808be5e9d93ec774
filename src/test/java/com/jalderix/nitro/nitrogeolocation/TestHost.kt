/*
 * Shared fixtures for the geolocation tests. TestHost.start puts a fresh ReactApplicationContext
 * into NitroModules, enables GPS and network, and grants or denies both location permissions; it
 * must run before a hybrid object is created. resume makes an activity the host's current one.
 * PermissionHostActivity keeps the permission listener a request hands it until answer replies.
 * fix, feed and options build locations and request options, and feed delivers locations on the
 * main looper.
 */
package com.jalderix.nitro.nitrogeolocation

import C5.PermissionAwareActivity
import C5.RequestPermissionsCallback
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.facebook.react.bridge.ReactApplicationContext
import com.jalderix.nitro.core.NitroModules
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A host activity that asks for permissions through React Native's listener. */
class PermissionHostActivity : Activity(), PermissionAwareActivity {
  var callback: RequestPermissionsCallback? = null

  override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: RequestPermissionsCallback?) {
    // Only stores the listener. No prompt is shown, so the test must call answer.
    callback = listener
  }

  /** Answers the pending request as the user would. */
  fun answer(granted: Boolean) {
    val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    // Both permissions in LOCATION get the same result. The reply leaves the app's granted
    // permissions unchanged, so tests that need a real grant make it in the shadow first.
    // callback!! requires that a request has been made.
    callback!!.onRequestPermissionsResult(2025, LOCATION, intArrayOf(result, result))
  }
}

/**
 * Fine location is at index 0 and coarse at index 1.
 */
val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/** The host's part: the React context in NitroModules, permissions, the platform LocationManager. */
object TestHost {
  // Getters, so each call reads from the current test application.
  val app get() = RuntimeEnvironment.getApplication()
  val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

  fun start(granted: Boolean = true): ReactApplicationContext {
    val context = ReactApplicationContext(app)
    // Each start replaces the context that NitroModules holds.
    NitroModules.applicationContext = context
    shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
    if (granted) shadowOf(app).grantPermissions(*LOCATION) else shadowOf(app).denyPermissions(*LOCATION)
    return context
  }

  fun <T : Activity> resume(context: ReactApplicationContext, type: Class<T>): T =
    Robolectric.buildActivity(type).setup().get().also { context.onHostResume(it) }

  fun fix(lat: Double, lon: Double, provider: String = LocationManager.GPS_PROVIDER) = Location(provider).apply {
    latitude = lat
    longitude = lon
    // Accuracy is 5 m. Time and elapsed realtime come from the clocks at creation, so maximum-age
    // checks see the location as new.
    accuracy = 5f
    time = System.currentTimeMillis()
    elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
  }

  /** Feeds the platform LocationManager a fix and lets the main looper deliver it. */
  fun feed(location: Location) {
    // Idling first runs work already queued on the main looper and moves the clock 1 ms before the
    // location is simulated. idle(0) then runs the delivery the simulation queued.
    idle(1)
    shadowOf(locationManager).simulateLocation(location)
    idle(0)
  }

  fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

  fun options(timeout: Double? = null, maximumAge: Double? = null, interval: Double? = null, distance: Double? = null) =
    LocationRequestOptions(timeout, maximumAge, true, null, interval, null, distance, null, null, null, null)
}
