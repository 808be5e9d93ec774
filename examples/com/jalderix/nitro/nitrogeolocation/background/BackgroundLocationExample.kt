package com.jalderix.nitro.nitrogeolocation.background

import com.jalderix.nitro.nitrogeolocation.GetStoredBackgroundLocationsOptions
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playservices.ShadowActivityRecognition
import playservices.ShadowLocationServices

/**
 * The NitroBackgroundLocation hybrid object as a host uses it, printing each result:
 * mvn -B -q test -Dexamples.skip=none -Dtest=BackgroundLocationExample
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocationServices::class, ShadowActivityRecognition::class])
class BackgroundLocationExample {
  private val host = BackgroundHost()
  private val background = host.hybrid

  @Test
  fun tracking() {
    println("== Background tracking")
    host.settle(background.configureBackgroundLocation(host.options()))
    println("configured: ${host.settle(background.getBackgroundConfiguration())}")
    host.settle(background.startBackgroundLocation(host.options()))
    val notification = shadowOf(host.locationService).lastForegroundNotification
    println("started; notification: ${notification.extras.getString("android.title")} / ${notification.extras.getString("android.text")}")
    val token = background.addBackgroundLocationListener { println("listener got: ${it.coords.latitude}, ${it.coords.longitude} (id ${it.id})") }
    listOf(52.370 to 4.890, 52.371 to 4.892, 52.373 to 4.895).forEach { (latitude, longitude) ->
      host.feed(host.location(latitude, longitude))
    }
    background.removeBackgroundLocationListener(token)
    val status = host.settle(background.getBackgroundLocationStatus())
    println("status: state=${status.state} running=${status.isRunning} stored=${status.storedLocationCount} lastLocationAt=${status.lastLocationAt}")
    val stored = host.settle(background.getStoredBackgroundLocations(GetStoredBackgroundLocationsOptions(null, null, null, null)))
    println("stored locations: ${stored.size}")
    host.settle(background.stopBackgroundLocation())
    println("stopped: running=${host.settle(background.getBackgroundLocationStatus()).isRunning}")
    host.settle(background.resetBackgroundLocation())
    val reset = host.settle(background.getBackgroundLocationStatus())
    println("reset: configured=${reset.isConfigured} stored=${reset.storedLocationCount}")
  }
}
