/*
 * Uses the NitroBackgroundLocation hybrid object through a BackgroundHost helper under
 * Robolectric, in three tests. The first covers tracking with a foreground service; the second
 * covers stored data, listeners, headless tasks and HTTP sync; the third covers geofences,
 * activity recognition and permissions. Each promise is passed to host.settle, whose result is
 * what gets printed, and fixes reach the object through host.feed or LocationBackendStandIn. JUnit
 * builds a fresh instance for each test, so every test has its own host, and each test ends with
 * resetBackgroundLocation.
 */
package com.jalderix.nitro.nitrogeolocation.background

import android.Manifest
import android.location.LocationManager
import com.facebook.react.HeadlessJsTaskService
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.jalderix.nitro.nitrogeolocation.ActivityRecognitionOptions
import com.jalderix.nitro.nitrogeolocation.BackgroundHttpMethod
import com.jalderix.nitro.nitrogeolocation.BackgroundHttpSyncOptions
import com.jalderix.nitro.nitrogeolocation.GeofenceRegion
import com.jalderix.nitro.nitrogeolocation.GeofenceTransition
import com.jalderix.nitro.nitrogeolocation.GeofencingOptions
import com.jalderix.nitro.nitrogeolocation.GetStoredBackgroundEventsOptions
import com.jalderix.nitro.nitrogeolocation.GetStoredBackgroundLocationsOptions
import com.jalderix.nitro.nitrogeolocation.Variant_NullType_Boolean_String_Double
import com.sun.net.httpserver.HttpServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playservices.LocationBackendStandIn
import playservices.ShadowActivityRecognition
import playservices.ShadowLocationServices
import java.net.InetSocketAddress

/**
 * The NitroBackgroundLocation hybrid object as a host uses it, printing each result:
 * mvn -B -q test -Dexamples.skip=none -Dtest=BackgroundLocationExample
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocationServices::class, ShadowActivityRecognition::class])
class BackgroundLocationExample {
  /**
   * JUnit creates a new instance for each test method, so each test gets a new host; background is
   * that host's hybrid object.
   */
  private val host = BackgroundHost()
  private val background = host.hybrid

  @Test
  fun tracking() {
    println("== Background tracking")
    // Configuring first lets getBackgroundConfiguration report the options before tracking starts.
    host.settle(background.configureBackgroundLocation(host.options()))
    println("configured: ${host.settle(background.getBackgroundConfiguration())}")
    host.settle(background.startBackgroundLocation(host.options()))
    val notification = shadowOf(host.locationService).lastForegroundNotification
    // android.title and android.text are the Notification extras keys for the title and the body
    // of the foreground notification.
    println("started; notification: ${notification.extras.getString("android.title")} / ${notification.extras.getString("android.text")}")
    val token = background.addBackgroundLocationListener { println("listener got: ${it.coords.latitude}, ${it.coords.longitude} (id ${it.id})") }
    listOf(52.370 to 4.890, 52.371 to 4.892, 52.373 to 4.895).forEach { (latitude, longitude) ->
      host.feed(host.location(latitude, longitude))
    }
    // The listener is registered only around the three feeds above.
    background.removeBackgroundLocationListener(token)
    val status = host.settle(background.getBackgroundLocationStatus())
    println("status: state=${status.state} running=${status.isRunning} stored=${status.storedLocationCount} lastLocationAt=${status.lastLocationAt}")
    val stored = host.settle(background.getStoredBackgroundLocations(GetStoredBackgroundLocationsOptions(null, null, null, null)))
    println("stored locations: ${stored.size}")
    host.settle(background.stopBackgroundLocation())
    println("stopped: running=${host.settle(background.getBackgroundLocationStatus()).isRunning}")
    // Reset comes after stop; the status read next shows whether the configuration and stored
    // locations are still there.
    host.settle(background.resetBackgroundLocation())
    val reset = host.settle(background.getBackgroundLocationStatus())
    println("reset: configured=${reset.isConfigured} stored=${reset.storedLocationCount}")
  }

  @Test
  fun storedEventsListenersHeadlessAndSync() {
    println("== Stored locations and events, listeners, headless task, HTTP sync")
    // Port 0 lets the system pick a free port, which is read back through server.address.port to
    // build the sync URL.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/locations") { exchange ->
      println("server received ${exchange.requestMethod} ${exchange.requestHeaders.getFirst("Authorization")}: ${exchange.requestBody.readBytes().decodeToString()}")
      // Status 200 with a length of -1 sends no response body.
      exchange.sendResponseHeaders(200, -1)
      exchange.close()
    }
    server.start()
    try {
      val sync = BackgroundHttpSyncOptions(
        "http://127.0.0.1:${server.address.port}/locations", BackgroundHttpMethod.POST, mapOf("Authorization" to "Bearer demo"), true, true, 2.0,
      )
      // With no listener registered, the tap is expected to start the headless task through this
      // static starter, which only prints.
      HeadlessJsTaskService.taskStarter = { println("headless task ${it.taskKey}: ${it.data}") }
      host.settle(background.startBackgroundLocation(host.options(sync = sync)))
      println("no listeners: a tapped notification action goes to the headless task")
      host.tapAction("Pause")
      // The starter is cleared before any listener is added, so the second tap and the feeds can
      // reach only the listeners.
      HeadlessJsTaskService.taskStarter = null
      val eventToken = background.addBackgroundEventListener { println("event listener got: ${it.type} ${it.actionId}") }
      val locationToken = background.addBackgroundLocationListener { println("location listener got id ${it.id}") }
      host.tapAction("Pause")
      host.feed(host.location(48.8566, 2.3522))
      host.feed(host.location(48.8570, 2.3530))
      background.removeBackgroundEventListener(eventToken)
      background.removeBackgroundLocationListener(locationToken)
      val all = GetStoredBackgroundLocationsOptions(null, null, null, null)
      println("stored locations: ${host.settle(background.getStoredBackgroundLocations(all)).map { it.id }}")
      val events = host.settle(background.getStoredBackgroundEvents(GetStoredBackgroundEventsOptions(null, null, null, null)))
      println("stored events: ${events.map { "${it.id}:${it.type}" }}")
      // Only the first stored event is marked delivered, and only the location with id "1" is
      // cleared; the two lines after this print what remains in each list.
      host.settle(background.markStoredBackgroundEventsDelivered(arrayOf(events.first().id)))
      host.settle(background.clearStoredBackgroundLocations(arrayOf("1")))
      println("after marking event ${events.first().id} delivered: ${host.settle(background.getStoredBackgroundEvents(GetStoredBackgroundEventsOptions(null, null, null, null))).map { it.id }}")
      println("after clearing location 1: ${host.settle(background.getStoredBackgroundLocations(all)).map { it.id }}")
      // The sync posts to the local server, whose handler prints the method, the Authorization
      // header and the body. The final query sets its last field to false, which the printed label
      // describes as the unsynced locations.
      val result = host.settle(background.syncStoredLocations())
      println("sync: success=${result.success} status=${result.statusCode} synced=${result.syncedLocationIds.toList()} failed=${result.failedLocationIds.toList()}")
      println("unsynced now: ${host.settle(background.getStoredBackgroundLocations(GetStoredBackgroundLocationsOptions(null, null, null, false))).size}")
      host.settle(background.resetBackgroundLocation())
    } finally {
      // Runs even when a step throws, so the static starter and the open port are never left
      // behind for other tests.
      HeadlessJsTaskService.taskStarter = null
      server.stop(0)
    }
  }

  @Test
  fun geofencesActivityAndPermissions() {
    println("== Geofences, activity recognition, permissions")
    val token = background.addBackgroundEventListener { event ->
      event.geofence?.let { println("event: ${it.transition} ${it.region.identifier} at ${it.location?.coords?.latitude}, ${it.location?.coords?.longitude}") }
      event.activity?.let { println("event: activity ${it.type} (${it.confidence}%)") }
    }
    val regions = arrayOf(
      GeofenceRegion("office", 52.3676, 4.9041, 150.0, true, true, null, null, null, mapOf("floor" to Variant_NullType_Boolean_String_Double.create(3.0))),
      GeofenceRegion("gym", 52.3600, 4.8800, 100.0, true, true, null, null, null, null),
    )
    // Only ENTER transitions are requested, for both regions.
    host.settle(background.addGeofences(regions, GeofencingOptions(arrayOf(GeofenceTransition.ENTER), null)))
    println("registered: ${host.settle(background.getRegisteredGeofences()).map { it.identifier }}")
    // The first two points are the region centres. The third is about 3.4 km from the office
    // centre and farther from the gym, outside both radii.
    listOf(52.3676 to 4.9041, 52.3600 to 4.8800, 52.3800 to 4.9500).forEach { (latitude, longitude) ->
      println("device moves to $latitude, $longitude")
      LocationBackendStandIn.moveTo(host.app, host.location(latitude, longitude, LocationManager.FUSED_PROVIDER))
      // Idling after each move lets any transition be delivered before the next move.
      host.idle()
    }
    host.settle(background.removeGeofences(arrayOf("gym")))
    println("after removing gym: ${host.settle(background.getRegisteredGeofences()).map { it.identifier }}")

    host.settle(background.startActivityRecognition(ActivityRecognitionOptions(true, 30_000.0, false, 50.0)))
    // One cycling result at 85 percent confidence, stamped with the current time and given 1 as
    // its elapsed-realtime value.
    LocationBackendStandIn.deliverActivity(host.app, ActivityRecognitionResult(DetectedActivity(DetectedActivity.ON_BICYCLE, 85), System.currentTimeMillis(), 1L))
    host.idle()
    host.settle(background.stopActivityRecognition())
    background.removeBackgroundEventListener(token)

    // Background access is denied before the check, so the result shows the background case on its
    // own.
    shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    val permission = host.settle(background.checkBackgroundPermission())
    println("permission: foreground=${permission.foreground} background=${permission.background} accuracy=${permission.accuracyAuthorization} settingsRedirect=${permission.needsSettingsRedirect}")
    host.settle(background.openAppLocationSettings())
    // nextStartedActivity is the intent the settings call started, and its data string is the
    // target it opened.
    println("settings opened: ${shadowOf(host.app).nextStartedActivity.dataString}")
    host.settle(background.resetBackgroundLocation())
  }
}
