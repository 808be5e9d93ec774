/*
 * Robolectric tests of HybridNitroGeolocation's services other than position requests: compass
 * heading from the rotation-vector sensor, accuracy authorization, forward and reverse geocoding,
 * the location-settings request and the permission request. Each test calls TestHost.start first,
 * so the hybrid object finds a fresh React context and the wanted permission state. Callbacks
 * collect results and errors into lists that are compared at the end, so their order is part of
 * what is tested. Sensor readings, geocoder answers and provider state are set through Robolectric
 * shadows.
 */
package com.jalderix.nitro.nitrogeolocation

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Address
import android.provider.Settings
import com.jalderix.nitro.nitrogeolocation.LocationSettingsOutcome.*
import com.jalderix.nitro.nitrogeolocation.TestHost.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowGeocoder
import org.robolectric.shadows.ShadowSensor
import java.util.Locale

/** Heading, accuracy authorization, geocoding, location settings and permissions. */
@RunWith(RobolectricTestRunner::class)
class GeolocationServicesTest {
  private val errors = ArrayList<LocationError>()
  /**
   * A getter, so every use reads the sensor manager of the current test application.
   */
  private val sensorManager get() = TestHost.app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

  /** A rotation-vector event for a turn of [degrees] about the vertical axis. */
  private fun turn(degrees: Double) {
    // The event carries a quaternion for a rotation about the vertical axis by -degrees: x and y
    // are zero, z = sin(half) and w = cos(half). For 90 degrees, half is -pi/4, giving z about
    // -0.707 and w about 0.707. The fifth value, -1, is the rotation vector's marker for an
    // unknown heading accuracy, which the test expects to come out as a null accuracy.
    val half = Math.toRadians(-degrees) / 2
    val event = SensorEventBuilder.newBuilder().setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)!!)
      .setValues(floatArrayOf(0f, 0f, Math.sin(half).toFloat(), Math.cos(half).toFloat(), -1f)).build()
    // The shadow hands the event straight to registered listeners, so their callbacks have run
    // when this returns.
    shadowOf(sensorManager).sendSensorEventToListeners(event)
  }

  @Test
  fun headingIsNullWithoutSensor() {
    // No rotation-vector sensor is added here, so the one-shot reading reports null.
    TestHost.start()
    val headings = ArrayList<Heading?>()
    HybridNitroGeolocation().getHeading({ headings += it }, null)
    assertEquals(listOf<Heading?>(null), headings)
  }

  @Test
  fun headingComesFromRotationSensorAndWatchHonoursFilter() {
    TestHost.start()
    shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
    val geo = HybridNitroGeolocation()
    val once = ArrayList<Heading?>()
    val watched = ArrayList<Heading?>()
    geo.getHeading({ once += it }, null)
    // The 10.0 in HeadingOptions is the filter. Starting from 90, a reading of 95 is only 5 apart
    // and is dropped, while 120 is 30 apart and is delivered. The one-shot request takes only the
    // first reading, 90.
    val token = geo.watchHeading({ watched += it }, HeadingOptions(10.0), null)
    assertEquals(ActiveWatchKind.HEADING, geo.getActiveWatches().single().kind)
    listOf(90.0, 95.0, 120.0).forEach { turn(it) }
    geo.unwatch(token)
    // After unwatch, this reading reaches neither list.
    turn(200.0)
    assertEquals(90.0, once.single()!!.magneticHeading, 0.01)
    assertNull(once.single()!!.accuracy)
    assertEquals(listOf(90.0, 120.0), watched.map { Math.round(it!!.magneticHeading).toDouble() })
  }

  @Test
  fun accuracyAuthorizationFollowsGrantedPermissions() {
    TestHost.start(granted = false)
    // LOCATION[1] is the coarse permission, so with only it granted the authorization is REDUCED.
    shadowOf(TestHost.app).grantPermissions(LOCATION[1])
    val geo = HybridNitroGeolocation()
    assertEquals(AccuracyAuthorization.REDUCED, geo.getAccuracyAuthorization().await())
    shadowOf(TestHost.app).grantPermissions(LOCATION[0])
    val results = ArrayList<AccuracyAuthorization>()
    // With fine location granted as well, the request answers FULL at once, without a prompt.
    geo.requestTemporaryFullAccuracy("purpose", { results += it }, null)
    assertEquals(listOf(AccuracyAuthorization.FULL), results)
  }

  @Test
  fun geocodeAndReverseGeocodeMapAddresses() {
    TestHost.start()
    val geo = HybridNitroGeolocation()
    // The locality's surrounding spaces are trimmed, so reverse geocoding gives "Town". The
    // second, empty Address has no coordinates and becomes a null entry in the geocode results.
    val located = Address(Locale.US).apply { latitude = 1.5; longitude = 2.5; countryName = "Land"; locality = " Town "; setAddressLine(0, "1 Main St") }
    // The shadow answers both the name lookup and the coordinate lookup from this list.
    shadowOf(geo.geocoder).setFromLocation(listOf(located, Address(Locale.US)))
    var locations: Array<GeocodedLocation?> = emptyArray()
    var addresses: Array<ReverseGeocodedAddress?> = emptyArray()
    geo.geocode("1 Main St", { locations = it }, { errors += it })
    geo.reverseGeocode(GeocodingCoordinates(1.5, 2.5), { addresses = it }, { errors += it })
    assertEquals(listOf(GeocodedLocation(1.5, 2.5, null), null), locations.toList())
    assertEquals("Town", addresses[0]!!.city)
    assertEquals("1 Main St", addresses[0]!!.formattedAddress)
    assertTrue(errors.isEmpty())
  }

  @Test
  fun geocodeRejectsEmptyAddressAndMissingGeocoder() {
    TestHost.start()
    val geo = HybridNitroGeolocation()
    // A blank address fails with INTERNALERROR, and without a geocoder the lookup fails with
    // POSITIONUNAVAILABLE. The success callbacks throw, so any success would fail the test.
    geo.geocode("  ", { throw AssertionError() }, { errors += it })
    ShadowGeocoder.setIsPresent(false)
    geo.geocode("Main St", { throw AssertionError() }, { errors += it })
    assertEquals(listOf(LocationErrorCode.INTERNALERROR, LocationErrorCode.POSITIONUNAVAILABLE), errors.map { it.code })
  }

  @Test
  fun locationSettingsOnOrResolvedThroughSettingsScreen() {
    val context = TestHost.start()
    val geo = HybridNitroGeolocation()
    val results = ArrayList<LocationSettingsOutcome>()
    // With location on, the request is satisfied at once.
    geo.requestLocationSettings({ results += it.outcome }, null, { errors += it })
    shadowOf(TestHost.locationManager).setLocationEnabled(false)
    // With location off and no resumed activity, the result is ACTIVITYMISSING.
    geo.requestLocationSettings({ results += it.outcome }, null, { errors += it })
    val activity = TestHost.resume(context, Activity::class.java)
    // With an activity, the request opens the location-source settings screen and waits for the
    // host to resume.
    geo.requestLocationSettings({ results += it.outcome }, null, { errors += it })
    assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    geo.requestLocationSettings({ results += it.outcome }, null, { errors += it })
    shadowOf(TestHost.locationManager).setLocationEnabled(true)
    // Resuming with location on resolves the waiting request as SATISFIED.
    context.onHostResume(activity)
    shadowOf(TestHost.locationManager).setLocationEnabled(false)
    // This request also waits on the settings screen, with location still off. After the host
    // resumes twice it ends CANCELLED.
    geo.requestLocationSettings({ results += it.outcome }, null, { errors += it })
    context.onHostResume(activity)
    context.onHostResume(activity)
    // Five requests yield four outcomes and one SETTINGSNOTSATISFIED error.
    assertEquals(listOf(SATISFIED, ACTIVITYMISSING, SATISFIED, CANCELLED), results)
    assertEquals(LocationErrorCode.SETTINGSNOTSATISFIED, errors.single().code)
  }

  @Test
  fun permissionGrantedDeniedOrNoActivityReachCaller() {
    val context = TestHost.start(granted = false)
    val geo = HybridNitroGeolocation()
    val statuses = ArrayList<PermissionStatus>()
    // With no activity resumed, the request fails with PERMISSIONDENIED.
    geo.requestPermission({ statuses += it }, { errors += it })
    val activity = TestHost.resume(context, PermissionHostActivity::class.java)
    geo.requestPermission({ statuses += it }, { errors += it })
    // The answer goes through the listener the activity stored. It leaves the app's granted
    // permissions unchanged, so checkPermission still reads DENIED at the end.
    activity.answer(granted = false)
    geo.requestPermission({ statuses += it }, { errors += it })
    activity.answer(granted = true)
    assertEquals(listOf(PermissionStatus.DENIED, PermissionStatus.GRANTED), statuses)
    assertEquals(LocationErrorCode.PERMISSIONDENIED, errors.single().code)
    assertEquals(PermissionStatus.DENIED, geo.checkPermission().await())
  }

  @Test
  fun permissionThroughPlainActivityIsReadOnResume() {
    val context = TestHost.start(granted = false)
    val geo = HybridNitroGeolocation()
    val activity = TestHost.resume(context, Activity::class.java)
    val statuses = ArrayList<PermissionStatus>()
    // A plain Activity offers no permission listener, so the request stays open until the host
    // resumes and the granted permissions are read again.
    geo.requestPermission({ statuses += it }, { errors += it })
    shadowOf(TestHost.app).grantPermissions(*LOCATION)
    context.onHostResume(activity)
    assertEquals(listOf(PermissionStatus.GRANTED), statuses)
    assertEquals(PermissionStatus.GRANTED, geo.checkPermission().await())
    // Runs any work still queued on the main looper.
    idle(0)
  }
}
