/*
 * Robolectric tests of the background features of the hybrid object held by BackgroundHost:
 * geofence registration and transitions, activity recognition and its effect on background
 * tracking, background-permission checks and requests, and the app settings screen. The location
 * and activity-recognition services are replaced by the shadows in the Config annotation, and
 * LocationBackendStandIn drives them. moveTo produces geofence transitions, deliverActivity
 * produces activity results, and registrations() lists the pending intents handed to the backend.
 * Calls that return promises go through host.settle for their values. Stored events are read back
 * with getStoredBackgroundEvents to check what the receivers persisted.
 */
package com.jalderix.nitro.nitrogeolocation.background

import C5.PermissionAwareActivity
import C5.RequestPermissionsCallback
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.provider.Settings
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.Geofence
import com.jalderix.nitro.core.NitroModules
import com.jalderix.nitro.nitrogeolocation.ActivityRecognitionOptions
import com.jalderix.nitro.nitrogeolocation.BackgroundEventEnvelope
import com.jalderix.nitro.nitrogeolocation.BackgroundEventType
import com.jalderix.nitro.nitrogeolocation.BackgroundPermissionStatus
import com.jalderix.nitro.nitrogeolocation.BackgroundTrackingMode
import com.jalderix.nitro.nitrogeolocation.DetectedActivityType
import com.jalderix.nitro.nitrogeolocation.GeofenceRegion
import com.jalderix.nitro.nitrogeolocation.GeofenceTransition
import com.jalderix.nitro.nitrogeolocation.GeofencingOptions
import com.jalderix.nitro.nitrogeolocation.GetStoredBackgroundEventsOptions
import com.jalderix.nitro.nitrogeolocation.GetStoredBackgroundLocationsOptions
import com.jalderix.nitro.nitrogeolocation.LocationLifecycleState
import com.jalderix.nitro.nitrogeolocation.PermissionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playservices.LocationBackendStandIn
import playservices.ShadowActivityRecognition
import playservices.ShadowLocationServices
import com.google.android.gms.location.DetectedActivity as PlayDetectedActivity

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocationServices::class, ShadowActivityRecognition::class])
class BackgroundGeofenceActivityTest {
  /**
   * JUnit builds a new test instance, and so a new host, for each test.
   */
  private val host = BackgroundHost()
  private val hybrid = host.hybrid
  private val events = mutableListOf<BackgroundEventEnvelope>()

  /**
   * Records the request instead of prompting, so a test answers through callback with the recorded
   * code and permissions.
   */
  class HostActivity : Activity(), PermissionAwareActivity {
    var asked: Array<String>? = null
    var callback: RequestPermissionsCallback? = null
    var code = 0

    override fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: RequestPermissionsCallback?) {
      asked = permissions
      code = requestCode
      callback = listener
    }
  }

  /**
   * Every region sits at longitude 4.0 with a 100 m radius. Latitudes 52.0 and 53.0 are about 111
   * km apart, so moving from one to the other leaves the first region and enters the second.
   */
  private fun region(id: String, latitude: Double) =
    GeofenceRegion(id, latitude, 4.0, 100.0, null, null, null, null, null, null)

  /**
   * A result with one detected activity and its confidence; the two time values are fixed.
   */
  private fun activity(type: Int, confidence: Int) = ActivityRecognitionResult(PlayDetectedActivity(type, confidence), 5000L, 1L)

  private fun storedEvents(type: BackgroundEventType) =
    host.settle(hybrid.getStoredBackgroundEvents(GetStoredBackgroundEventsOptions(arrayOf(type), null, null, true)))

  @Test
  fun geofenceTransitionsAreStoredAndTold() {
    hybrid.addBackgroundEventListener { events += it }
    // Dwell is on for home, with a 1000 ms loitering delay.
    val home = region("home", 52.0).copy(notifyOnDwell = true, loiteringDelay = 1000.0)
    host.settle(hybrid.addGeofences(arrayOf(home, region("work", 53.0)), GeofencingOptions(null, null)))
    assertEquals(listOf("home", "work"), host.settle(hybrid.getRegisteredGeofences()).map { it.identifier })
    LocationBackendStandIn.moveTo(host.app, host.location(52.0, 4.0))
    // Under Robolectric, sleep advances the clock, so the repeated move to home comes 1000 ms
    // after entry and reports DWELL.
    SystemClock.sleep(1000)
    LocationBackendStandIn.moveTo(host.app, host.location(52.0, 4.0))
    // Moving to 53.0 exits home and enters work.
    LocationBackendStandIn.moveTo(host.app, host.location(53.0, 4.0))
    host.idle()
    // Sorting by identifier is stable, so home's transitions keep their order ENTER, DWELL, EXIT;
    // all four transitions are also stored.
    assertEquals(
      listOf(GeofenceTransition.ENTER, GeofenceTransition.DWELL, GeofenceTransition.EXIT).map { "home" to it } + ("work" to GeofenceTransition.ENTER),
      events.map { it.geofence!!.region.identifier to it.geofence!!.transition }.sortedBy { it.first },
    )
    assertEquals(4, storedEvents(BackgroundEventType.GEOFENCE).size)
    assertEquals(2.0, host.settle(hybrid.getBackgroundLocationStatus()).geofenceCount, 0.0)
  }

  @Test
  fun removingGeofencesIgnoresUnknownIdentifiersAndErrorIntentsAreDropped() {
    host.settle(hybrid.addGeofences(arrayOf(region("home", 52.0), region("work", 53.0)), GeofencingOptions(null, null)))
    // The unknown "nowhere" is skipped, and only home is removed.
    host.settle(hybrid.removeGeofences(arrayOf("home", "nowhere")))
    assertEquals(listOf("work"), host.settle(hybrid.getRegisteredGeofences()).map { it.identifier })
    LocationBackendStandIn.moveTo(host.app, host.location(52.0, 4.0))
    host.idle()
    // Home is no longer registered, so moving there stores nothing.
    assertTrue(storedEvents(BackgroundEventType.GEOFENCE).isEmpty())

    // The pending intent of the only registration. The hand-built intents below copy it, so they
    // reach the receiver as a backend delivery would.
    val registration = shadowOf(LocationBackendStandIn.registrations().single()).savedIntent
    val work = Geofence.Builder().setRequestId("work").setCircularRegion(53.0, 4.0, 100f)
      .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
    // The extras carry the transition and the serialized geofence under the keys a geofencing
    // event is read from.
    val enter = Intent(registration).putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
      .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(SafeParcelableSerializer.serializeToBytes(work as SafeParcelable)))
    // With an error code extra, the intent is dropped and nothing is stored.
    NitroGeofenceReceiver().onReceive(host.app, Intent(enter).putExtra("gms_error_code", 1000))
    assertTrue(storedEvents(BackgroundEventType.GEOFENCE).isEmpty())
    NitroGeofenceReceiver().onReceive(host.app, enter)
    assertEquals(1, storedEvents(BackgroundEventType.GEOFENCE).size)
  }

  @Test
  fun activityResultsAreStoredAndAttachedToLocationsUntilStopped() {
    // Activity-aware mode with 50.0 in the recognition options: the WALKING result at 80 is kept
    // and the RUNNING one at 30 is not.
    val options = host.options().copy(mode = BackgroundTrackingMode.ACTIVITYAWARE, activityRecognition = ActivityRecognitionOptions(true, null, null, 50.0))
    host.settle(hybrid.startBackgroundLocation(options))
    LocationBackendStandIn.deliverActivity(host.app, activity(PlayDetectedActivity.WALKING, 80))
    LocationBackendStandIn.deliverActivity(host.app, activity(PlayDetectedActivity.RUNNING, 30))
    host.idle()
    assertEquals(DetectedActivityType.WALKING, storedEvents(BackgroundEventType.ACTIVITY).single().event.activity!!.type)
    // A location stored after the result carries the last kept activity.
    host.feed(host.location(52.0, 4.0))
    val stored = host.settle(hybrid.getStoredBackgroundLocations(GetStoredBackgroundLocationsOptions(null, null, null, null)))
    assertEquals(DetectedActivityType.WALKING, stored.single().activity!!.type)

    host.settle(hybrid.stopActivityRecognition())
    LocationBackendStandIn.deliverActivity(host.app, activity(PlayDetectedActivity.WALKING, 90))
    host.idle()
    // After stopping, the new WALKING result is not stored, so the count stays 1.
    assertEquals(1, storedEvents(BackgroundEventType.ACTIVITY).size)
  }

  @Test
  fun stillPausesLocationUpdatesUntilMovingAgain() {
    // STILL pauses location updates, so the location at 52.0 is not stored. WALKING resumes them
    // and the one at 52.1 is stored, giving PAUSED then RESUMED and one stored location.
    host.settle(hybrid.startActivityRecognition(ActivityRecognitionOptions(true, null, true, null)))
    host.settle(hybrid.startBackgroundLocation(host.options()))
    LocationBackendStandIn.deliverActivity(host.app, activity(PlayDetectedActivity.STILL, 90))
    host.idle()
    host.feed(host.location(52.0, 4.0))
    LocationBackendStandIn.deliverActivity(host.app, activity(PlayDetectedActivity.WALKING, 90))
    host.idle()
    host.feed(host.location(52.1, 4.0))
    val lifecycle = storedEvents(BackgroundEventType.LIFECYCLE).map { it.event.lifecycle!!.state }
    assertEquals(listOf(LocationLifecycleState.PAUSED, LocationLifecycleState.RESUMED), lifecycle)
    assertEquals(1.0, host.settle(hybrid.getBackgroundLocationStatus()).storedLocationCount, 0.0)
  }

  @Test
  fun stoppingActivityRecognitionEndsThePause() {
    host.settle(hybrid.startBackgroundLocation(host.options().copy(activityRecognition = ActivityRecognitionOptions(true, null, true, null))))
    LocationBackendStandIn.deliverActivity(host.app, activity(PlayDetectedActivity.STILL, 90))
    host.idle()
    // Stopping recognition while paused resumes tracking, so the location fed afterwards is stored
    // and the last lifecycle state is RESUMED.
    host.settle(hybrid.stopActivityRecognition())
    host.feed(host.location(52.0, 4.0))
    assertEquals(LocationLifecycleState.RESUMED, storedEvents(BackgroundEventType.LIFECYCLE).last().event.lifecycle!!.state)
    assertEquals(1.0, host.settle(hybrid.getBackgroundLocationStatus()).storedLocationCount, 0.0)
  }

  @Test
  fun activityResultOfAnOlderRegistrationIsDropped() {
    host.settle(hybrid.startActivityRecognition(ActivityRecognitionOptions(true, 1000.0, null, null)))
    // Copied now, because after the second start the single registration is the new one.
    val firstRegistration = Intent(shadowOf(LocationBackendStandIn.registrations().single()).savedIntent)
    host.settle(hybrid.startActivityRecognition(ActivityRecognitionOptions(true, 1000.0, null, null)))
    val result = activity(PlayDetectedActivity.STILL, 100)
    // A result sent to the older registration's intent is dropped.
    NitroActivityRecognitionReceiver().onReceive(host.app, Intent(firstRegistration).putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result))
    assertTrue(storedEvents(BackgroundEventType.ACTIVITY).isEmpty())
  }

  @Test
  fun permissionCheckAndRequestGoThroughTheHostActivity() {
    shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    val checked = host.settle(hybrid.checkBackgroundPermission())
    // Foreground reads GRANTED and background DENIED, and the status asks for a redirect to
    // settings.
    assertEquals(PermissionStatus.GRANTED, checked.foreground)
    assertEquals(BackgroundPermissionStatus.DENIED, checked.background)
    assertEquals(true, checked.needsSettingsRedirect)

    val activity = Robolectric.setupActivity(HostActivity::class.java)
    (NitroModules.applicationContext as ReactApplicationContext).onHostResume(activity)
    val granted = hybrid.requestBackgroundPermission()
    // The request asks only for the background permission, through the resumed host activity.
    assertEquals(listOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), activity.asked!!.toList())
    // The shadow grant is made before the callback is answered, and the promise then resolves
    // GRANTED.
    shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    activity.callback!!.onRequestPermissionsResult(activity.code, activity.asked!!, intArrayOf(PackageManager.PERMISSION_GRANTED))
    assertEquals(BackgroundPermissionStatus.GRANTED, host.settle(granted).background)
  }

  @Test
  fun deniedRequestResolvesDenied() {
    shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    val activity = Robolectric.setupActivity(HostActivity::class.java)
    (NitroModules.applicationContext as ReactApplicationContext).onHostResume(activity)
    val denied = hybrid.requestBackgroundPermission()
    // A denied answer resolves the promise with DENIED.
    activity.callback!!.onRequestPermissionsResult(activity.code, activity.asked!!, intArrayOf(PackageManager.PERMISSION_DENIED))
    assertEquals(BackgroundPermissionStatus.DENIED, host.settle(denied).background)
  }

  @Test
  fun openAppLocationSettingsStartsTheAppsSettingsScreen() {
    host.settle(hybrid.openAppLocationSettings())
    val intent = shadowOf(host.app).nextStartedActivity
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
    // The started intent opens the app's details screen with a package: URI for this app.
    assertEquals("package:${host.app.packageName}", intent.dataString)
  }
}
