/*
 * Robolectric tests of HybridNitroGeolocation's position API against the shadow LocationManager.
 * They cover one-shot and cancellable requests, timeouts, cached locations under a maximum age,
 * watches filtered by distance and interval, provider status, and the permission request that a
 * configuration puts before requests. The geo helper calls TestHost.start before constructing the
 * object, because the object takes its context from NitroModules when it is created. Locations
 * arrive only through TestHost.feed and timeouts only through idling the main looper, so time
 * moves only when the test moves it.
 */
package com.jalderix.nitro.nitrogeolocation

import android.app.Activity
import android.location.LocationManager
import com.jalderix.nitro.nitrogeolocation.TestHost.feed
import com.jalderix.nitro.nitrogeolocation.TestHost.fix
import com.jalderix.nitro.nitrogeolocation.TestHost.idle
import com.jalderix.nitro.nitrogeolocation.TestHost.options
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HybridNitroGeolocationTest {
  private val responses = ArrayList<GeolocationResponse>()
  private val errors = ArrayList<LocationError>()

  /**
   * Order matters here: start installs the context and permissions that the new object picks up.
   */
  private fun geo(granted: Boolean = true): HybridNitroGeolocation {
    TestHost.start(granted)
    return HybridNitroGeolocation()
  }

  @Test
  fun packageLoadsAndHybridObjectTakesHostContext() {
    val context = TestHost.start()
    val pkg = NitroGeolocationPackage()
    // The package offers no legacy module and no module infos, and the hybrid object's engine
    // holds the very context that start installed.
    assertNull(pkg.getModule("NitroGeolocation", context))
    assertTrue(pkg.getReactModuleInfoProvider().getReactModuleInfos().isEmpty())
    assertTrue(HybridNitroGeolocation().engine.context === context)
  }

  @Test
  fun currentPositionComesFromLocationManager() {
    geo().getCurrentPosition({ responses += it }, options(), { errors += it })
    feed(fix(52.5, 13.4))
    assertEquals(52.5, responses.single().coords.latitude, 0.0)
    assertEquals(LocationProviderUsed.GPS, responses.single().provider)
    // A one-shot request unregisters its listener once it has its location.
    assertTrue(shadowOf(TestHost.locationManager).getLocationUpdateListeners().isEmpty())
  }

  @Test
  fun cancelEndsRequestWithErrorAndNoFix() {
    val geo = geo()
    geo.getCurrentPositionCancellable("r1", { responses += it }, options(), { errors += it })
    // Cancelling by id ends the request with INTERNALERROR, and the later location is not
    // delivered.
    geo.cancelCurrentPositionRequest("r1")
    feed(fix(1.0, 2.0))
    assertTrue(responses.isEmpty())
    assertEquals(LocationErrorCode.INTERNALERROR, errors.single().code)
  }

  @Test
  fun timeoutGivesTimeoutError() {
    geo().getCurrentPosition({ responses += it }, options(timeout = 2000.0), { errors += it })
    // The timeout fires exactly at 2000 ms: nothing has happened at 1999 ms, and TIMEOUT arrives
    // one millisecond later.
    idle(1999)
    assertTrue(errors.isEmpty())
    idle(1)
    assertEquals(LocationErrorCode.TIMEOUT, errors.single().code)
  }

  @Test
  fun deniedPermissionGivesPermissionDenied() {
    val geo = geo(granted = false)
    geo.getCurrentPosition({ responses += it }, null, { errors += it })
    geo.watchPosition({ responses += it }, null, { errors += it })
    // Without permission, both a one-shot request and a watch report PERMISSIONDENIED.
    assertEquals(listOf(LocationErrorCode.PERMISSIONDENIED, LocationErrorCode.PERMISSIONDENIED), errors.map { it.code })
  }

  @Test
  fun lastKnownPositionHonoursMaximumAge() {
    val geo = geo()
    shadowOf(TestHost.locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(10.0, 20.0))
    // Afterwards the cached location is about 5 s old. That is within a 10 000 ms maximum age, so
    // it is returned, but outside 1000 ms, which gives POSITIONUNAVAILABLE.
    idle(5000)
    geo.getLastKnownPosition({ responses += it }, options(maximumAge = 10_000.0), { errors += it })
    geo.getLastKnownPosition({ responses += it }, options(maximumAge = 1000.0), { errors += it })
    assertEquals(10.0, responses.single().coords.latitude, 0.0)
    assertEquals(LocationErrorCode.POSITIONUNAVAILABLE, errors.single().code)
  }

  @Test
  fun maximumAgeAnswersCurrentPositionFromCache() {
    val geo = geo()
    shadowOf(TestHost.locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(3.0, 4.0, LocationManager.NETWORK_PROVIDER))
    // A cached network location within the 60 s maximum age answers at once, without any feed.
    geo.getCurrentPosition({ responses += it }, options(maximumAge = 60_000.0), { errors += it })
    assertEquals(LocationProviderUsed.NETWORK, responses.single().provider)
  }

  @Test
  fun watchFiltersByDistanceAndUnwatchStopsDelivery() {
    val geo = geo()
    // Interval 0 turns off time filtering, so only the 100 m distance filter applies.
    val token = geo.watchPosition({ responses += it }, options(interval = 0.0, distance = 100.0), { errors += it })
    assertEquals(listOf(ActiveWatch(token, ActiveWatchKind.POSITION)), geo.getActiveWatches().toList())
    feed(fix(0.0, 0.0))
    feed(fix(0.0, 0.0005)) // about 55 m
    feed(fix(0.0, 0.002)) // about 220 m from the first
    // Only the first location and the one 220 m away pass the filter.
    assertEquals(listOf(0.0, 0.002), responses.map { it.coords.longitude })
    geo.unwatch(token)
    feed(fix(1.0, 1.0))
    assertEquals(2, responses.size)
    assertTrue(geo.getActiveWatches().isEmpty())
  }

  @Test
  fun watchesChangedWhileLocationOffGetFixesOnceOn() {
    val geo = geo()
    val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    providers.forEach { shadowOf(TestHost.locationManager).setProviderEnabled(it, false) }
    geo.watchPosition({ responses += it }, options(interval = 0.0), { errors += it })
    // This watch starts and ends while location is off.
    geo.unwatch(geo.watchPosition({}, null, null))
    providers.forEach { shadowOf(TestHost.locationManager).setProviderEnabled(it, true) }
    feed(fix(1.0, 2.0))
    // Once providers are back, the remaining watch gets the location exactly once, and any errors
    // in the meantime are POSITIONUNAVAILABLE.
    assertEquals(1, responses.size)
    assertTrue(errors.all { it.code == LocationErrorCode.POSITIONUNAVAILABLE })
  }

  @Test
  fun watchFiltersByInterval() {
    val geo = geo()
    // Each feed idles 1 ms first, so the locations arrive at 1, 1002 and 5003 ms. Under the 5000
    // ms interval, the second comes 1001 ms after the first and is dropped, while the third comes
    // 5002 ms after and is delivered.
    geo.watchPosition({ responses += it }, options(interval = 5000.0), null)
    feed(fix(0.0, 0.0))
    idle(1000)
    feed(fix(0.0, 1.0))
    idle(4000)
    feed(fix(0.0, 2.0))
    assertEquals(listOf(0.0, 2.0), responses.map { it.coords.longitude })
    // stopObserving ends every watch.
    geo.stopObserving()
    assertTrue(geo.getActiveWatches().isEmpty())
  }

  @Test
  fun providerStatusFollowsProvidersAndPermission() {
    val geo = geo()
    val manager = shadowOf(TestHost.locationManager)
    val statuses = ArrayList<LocationProviderStatus>()
    val token = geo.watchProviderStatus { statuses += it }
    manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
    // idle(0) runs the provider change the shadow queued, which reports GPS as unavailable.
    idle(0)
    assertFalse(statuses.last().gpsAvailable)
    assertFalse(geo.getProviderStatus().await().gpsAvailable)
    // Network is still on, so services count as enabled and location as available.
    assertTrue(geo.hasServicesEnabled().await())
    assertTrue(geo.getLocationAvailability().await().available)
    val count = statuses.size
    // A host resume reports the status once more. The provider-status watch is not listed among
    // the active watches.
    geo.engine.context.onHostResume(null)
    assertEquals(count + 1, statuses.size)
    assertTrue(geo.getActiveWatches().isEmpty())
    geo.unwatch(token)
    manager.setLocationEnabled(false)
    idle(0)
    // After unwatch, turning location off sends no status, although the availability query now
    // reads false.
    assertEquals(count + 1, statuses.size)
    assertFalse(geo.getLocationAvailability().await().available)
  }

  @Test
  fun configurationAsksForPermissionBeforeRequests() {
    val context = TestHost.start(granted = false)
    val geo = HybridNitroGeolocation()
    val activity = TestHost.resume(context, PermissionHostActivity::class.java)
    // With this configuration, the position request first asks for permission through the
    // activity.
    geo.setConfiguration(GeolocationConfiguration(true, null, null, LocationProvider.ANDROID_PLATFORM))
    geo.getCurrentPosition({ responses += it }, options(), { errors += it })
    shadowOf(TestHost.app).grantPermissions(*LOCATION)
    // The shadow grant is made before the answer, so the permission reads granted when the request
    // goes on. The location fed next then answers it.
    activity.answer(granted = true)
    feed(fix(7.0, 8.0))
    assertEquals(7.0, responses.single().coords.latitude, 0.0)
  }

  @Test
  fun requestAndWatchEndedWhileAskingDoNotStartAfterGrant() {
    val context = TestHost.start(granted = false)
    val geo = HybridNitroGeolocation()
    val activity = TestHost.resume(context, Activity::class.java)
    geo.setConfiguration(GeolocationConfiguration(true, null, null, null))
    geo.getCurrentPositionCancellable("p1", { responses += it }, options(), { errors += it })
    // Both the request and the watch are ended while the permission prompt is still open.
    geo.cancelCurrentPositionRequest("p1")
    geo.unwatch(geo.watchPosition({ responses += it }, null, null))
    shadowOf(TestHost.app).grantPermissions(*LOCATION)
    // The resume re-reads the now-granted permissions, yet nothing starts: no location is
    // delivered, no watch is active, no listener is registered, and the only error is the cancel's
    // INTERNALERROR.
    context.onHostResume(activity)
    feed(fix(1.0, 2.0))
    assertTrue(responses.isEmpty() && geo.getActiveWatches().isEmpty())
    assertEquals(LocationErrorCode.INTERNALERROR, errors.single().code)
    assertTrue(shadowOf(TestHost.locationManager).getLocationUpdateListeners().isEmpty())
  }

  @Test
  fun mainThreadCallFromAnotherThreadThrowsTheActionsOwnException() {
    var thrown: Throwable? = null
    val caller = thread {
      // invokeBlocking, called from a non-main thread, runs the block on the main thread and
      // rethrows its exception to the caller with its own type.
      try { MainThreadInvoker.createMainThreadInvoker().invokeBlocking { throw SecurityException("denied") } } catch (e: Throwable) { thrown = e }
    }
    // The main looper runs posted work only when the test thread idles it, so the test keeps
    // idling until the caller thread ends.
    while (caller.isAlive) { idle(0); caller.join(10) }
    assertTrue(thrown is SecurityException)
  }
}
