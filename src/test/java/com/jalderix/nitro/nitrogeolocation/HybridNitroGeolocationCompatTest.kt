/*
 * Robolectric tests of HybridNitroGeolocationCompat, the API that reports errors as numeric codes
 * and identifies watches by doubles. Position requests are answered by locations that
 * TestHost.feed pushes through the shadow LocationManager. Callbacks append to the responses and
 * errors lists, and the assertions check their order. Permission prompts are answered through
 * PermissionHostActivity.
 */
package com.jalderix.nitro.nitrogeolocation

import android.location.LocationManager
import com.jalderix.nitro.nitrogeolocation.TestHost.feed
import com.jalderix.nitro.nitrogeolocation.TestHost.fix
import com.jalderix.nitro.nitrogeolocation.TestHost.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HybridNitroGeolocationCompatTest {
  private val responses = ArrayList<CompatGeolocationResponse>()
  private val errors = ArrayList<CompatGeolocationError>()

  /**
   * Only timeout and interval vary; the third argument is always true and the rest are null.
   */
  private fun options(timeout: Double? = null, interval: Double? = null) =
    CompatGeolocationOptions(timeout, null, true, null, interval, null, null, null, null, null, null)

  @Test
  fun currentPositionWithAndWithoutMetadata() {
    TestHost.start()
    val compat = HybridNitroGeolocationCompat()
    val withMetadata = ArrayList<CompatGeolocationResponseWithMetadataInternal>()
    compat.getCurrentPosition({ responses += it }, null, { errors += it })
    compat.getCurrentPositionWithMetadata({ withMetadata += it }, options(), { errors += it })
    // One network location answers both waiting requests, and the metadata request reports the
    // NETWORK provider with mocked false.
    feed(fix(48.1, 11.6, LocationManager.NETWORK_PROVIDER))
    assertEquals(48.1, responses.single().coords.latitude, 0.0)
    assertEquals(LocationProviderUsed.NETWORK, withMetadata.single().provider)
    assertEquals(false, withMetadata.single().mocked)
  }

  @Test
  fun errorsCarryCompatCodes() {
    TestHost.start()
    val compat = HybridNitroGeolocationCompat()
    // The timeout is 100 ms, so idling 100 ms ends this request with code 3.
    compat.getCurrentPosition({ responses += it }, options(timeout = 100.0), { errors += it })
    idle(100)
    listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).forEach { shadowOf(TestHost.locationManager).setProviderEnabled(it, false) }
    // With GPS and network both disabled, the request fails with code 2.
    compat.getCurrentPosition({ responses += it }, null, { errors += it })
    shadowOf(TestHost.app).denyPermissions(*LOCATION)
    compat.setRNConfiguration(CompatGeolocationConfigurationInternal(true, null, null, null))
    // With permissions denied, this request fails with code 1, which gives the 3, 2, 1 order
    // below.
    compat.getCurrentPosition({ responses += it }, null, { errors += it })
    assertEquals(listOf(3.0, 2.0, 1.0), errors.map { it.code })
    // Every error object also carries the three code constants.
    assertTrue(errors.all { it.PERMISSION_DENIED == 1.0 && it.POSITION_UNAVAILABLE == 2.0 && it.TIMEOUT == 3.0 })
  }

  @Test
  fun watchIdsAreDoublesAndClearWatchEndsThem() {
    TestHost.start()
    val compat = HybridNitroGeolocationCompat()
    val first = compat.watchPosition({ responses += it }, options(interval = 0.0), { errors += it })
    val second = compat.watchPositionWithMetadata({}, null, null)
    // Watch ids count up from 0.0 in the order the watches are created.
    assertEquals(listOf(0.0, 1.0), listOf(first, second))
    feed(fix(1.0, 1.0))
    compat.clearWatch(first)
    // An unknown id such as 42.0 is ignored.
    compat.clearWatch(42.0)
    feed(fix(2.0, 2.0))
    // Only the location fed before clearWatch reaches the first watch.
    assertEquals(listOf(1.0), responses.map { it.coords.latitude })
    compat.stopObserving()
    // stopObserving ends the remaining watch and unregisters every LocationManager listener.
    assertTrue(shadowOf(TestHost.locationManager).getLocationUpdateListeners().isEmpty())
  }

  @Test
  fun authorizationDeniedOrSkippedReachesError() {
    val context = TestHost.start(granted = false)
    val compat = HybridNitroGeolocationCompat()
    val activity = TestHost.resume(context, PermissionHostActivity::class.java)
    var granted = 0
    compat.requestAuthorization({ granted++ }, { errors += it })
    // Denying the prompt sends code 1 to the error callback.
    activity.answer(granted = false)
    // With null callbacks, the granted answer has nothing to report to.
    compat.requestAuthorization(null, null)
    activity.answer(granted = true)
    compat.setRNConfiguration(CompatGeolocationConfigurationInternal(true, null, null, LocationProviderInternal.ANDROID_PLATFORM))
    // The app's permissions are still denied in the shadow, and this request also ends with code
    // 1. granted stays 0 throughout.
    compat.requestAuthorization({ granted++ }, { errors += it })
    assertEquals(0, granted)
    assertEquals(listOf(1.0, 1.0), errors.map { it.code })
  }

  @Test
  fun positionRequestAsksForPermissionUnlessSkipped() {
    val context = TestHost.start(granted = false)
    val compat = HybridNitroGeolocationCompat()
    val activity = TestHost.resume(context, PermissionHostActivity::class.java)
    // Without permission, the request first prompts through the activity; the location fed after
    // the grant then answers it.
    compat.getCurrentPosition({ responses += it }, null, { errors += it })
    shadowOf(TestHost.app).grantPermissions(*LOCATION)
    activity.answer(granted = true)
    feed(fix(5.0, 6.0))
    assertEquals(5.0, responses.single().coords.latitude, 0.0)
  }
}
