package com.jalderix.nitro.nitrogeolocation.background

import android.Manifest
import android.app.Application
import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.facebook.react.bridge.ReactApplicationContext
import com.jalderix.nitro.core.NitroModules
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.nitrogeolocation.AndroidBackgroundLocationOptions
import com.jalderix.nitro.nitrogeolocation.AndroidBackgroundProvider
import com.jalderix.nitro.nitrogeolocation.AndroidForegroundServiceOptions
import com.jalderix.nitro.nitrogeolocation.AndroidNotificationAction
import com.jalderix.nitro.nitrogeolocation.BackgroundHttpSyncOptions
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationOptions
import com.jalderix.nitro.nitrogeolocation.HybridNitroBackgroundLocation
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playservices.LocationBackendStandIn
import java.time.Duration
import java.util.concurrent.TimeoutException

/** The host's side for tests and examples: context, permissions, and the services the system would run. */
class BackgroundHost {
  val app: Application = RuntimeEnvironment.getApplication()
  val hybrid: HybridNitroBackgroundLocation
  val startedServices = mutableListOf<Intent>()
  var locationService: Service? = null

  /**
   * Order matters here: the context, the cleared backend and the permissions all have to be in
   * place before the hybrid is constructed on the last line.
   */
  init {
    NitroModules.applicationContext = ReactApplicationContext(app)
    LocationBackendStandIn.reset()
    shadowOf(app).grantPermissions(
      Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    )
    hybrid = HybridNitroBackgroundLocation()
  }

  /**
   * The notification's custom action is titled "Pause" and its stop title is "Stop", which are the
   * titles tapAction looks for. The colour "#FF0000" parses, and tests swap it for "red-ish" when
   * they need the start to fail.
   */
  fun options(provider: AndroidBackgroundProvider = AndroidBackgroundProvider.ANDROID_PLATFORM, sync: BackgroundHttpSyncOptions? = null) =
    BackgroundLocationOptions(
      null, true, 1000.0, null, null, null, sync,
      AndroidBackgroundLocationOptions(
        provider,
        AndroidForegroundServiceOptions(
          7.0, "Tracking", "Your trip is recorded", "trips", "Trips", null, null, "#FF0000", "Stop",
          arrayOf(AndroidNotificationAction("pause", "Pause")),
        ),
        null, null,
      ),
      null,
    )

  /** Waits for promise, meanwhile running started services and the main looper as the system would. */
  fun <T> settle(promise: Promise<T>): T {
    // The deadline is 10 seconds of wall-clock time. Each round pumps services and the looper,
    // waits briefly on the promise, and tries again. Once the deadline has passed, the
    // TimeoutException is rethrown, so a promise that never settles fails the test instead of
    // looping forever. Any other failure from await is thrown at once.
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
      runStartedServices()
      shadowOf(Looper.getMainLooper()).idle()
      try {
        return promise.await(20)
      } catch (timeout: TimeoutException) {
        if (System.currentTimeMillis() > deadline) throw timeout
      }
    }
  }

  fun runStartedServices() {
    while (true) {
      // Taking an intent removes it from the queue, and the loop keeps going because a service it
      // runs can queue further starts. The method returns once the queue is empty.
      val intent = shadowOf(app).nextStartedService ?: return
      // Every start intent is recorded, including those for components that are not run below, so
      // tests can check which services were asked for.
      startedServices += intent
      when (intent.component?.className) {
        NitroBackgroundLocationService::class.java.name -> {
          // The service is started with flags 0 and startId 1.
          val service = Robolectric.buildService(NitroBackgroundLocationService::class.java, intent).create().startCommand(0, 1).get()
          // A tapped notification action starts the service too; the tracking start has no action.
          if (intent.action == null) locationService = service
        }
        // The headless task service is run but not kept. Intents for any other component are only
        // recorded.
        NitroBackgroundHeadlessTaskService::class.java.name ->
          Robolectric.buildService(NitroBackgroundHeadlessTaskService::class.java, intent).create().startCommand(0, 1)
      }
    }
  }

  fun location(latitude: Double, longitude: Double, provider: String = LocationManager.GPS_PROVIDER) = Location(provider).apply {
    this.latitude = latitude
    this.longitude = longitude
    // Accuracy is fixed at 5 and the timestamps are taken from now. Callers override time when
    // they need fixed values.
    accuracy = 5f
    time = System.currentTimeMillis()
    elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
  }

  /** Taps the tracking notification's action with this title. */
  fun tapAction(title: String) {
    // The service kept by runStartedServices must exist, so this may only be called after tracking
    // has started. Sending the action's PendingIntent queues a service start, and the two calls
    // below run that start and its posted work.
    shadowOf(locationService).lastForegroundNotification.actions.first { it.title == title }.actionIntent.send()
    runStartedServices()
    idle()
  }

  fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** The platform LocationManager reports location; the clock then moves on past the update interval. */
  fun feed(location: Location) {
    shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
    // Advancing the looper clock by 2 seconds runs any posted or delayed callbacks from the fix.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
  }
}
