/*
 * Robolectric tests for the background tracking lifecycle: configuration, start and stop, status,
 * reset, boot restore, Play Services generations, and the requests made to the host activity. The
 * Play Services shadows in the config send that route to LocationBackendStandIn. Tests of the
 * platform route feed fixes through the shadow LocationManager instead. Boot restore is driven by
 * hand: send the boot broadcast, find the pending job, then run the job service with JobParameters
 * built through reflection. Most checks read back through getBackgroundLocationStatus, settled via
 * the host.
 */
package com.jalderix.nitro.nitrogeolocation.background

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.facebook.react.bridge.ReactApplicationContext
import com.jalderix.nitro.core.NitroModules
import com.jalderix.nitro.nitrogeolocation.AndroidBackgroundProvider
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationState
import com.jalderix.nitro.nitrogeolocation.LocationErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocationServices::class, ShadowActivityRecognition::class])
class BackgroundTrackingTest {
  private val host = BackgroundHost()
  private val hybrid = host.hybrid

  /**
   * The stored-row count comes back as a Double, which is why the assertions compare with a delta
   * of 0.0.
   */
  private fun storedCount() = host.settle(hybrid.getBackgroundLocationStatus()).storedLocationCount

  @Test
  fun configurationIsKeptAndReadBack() {
    val options = host.options()
    host.settle(hybrid.configureBackgroundLocation(options))
    // The configuration kept by the manager singleton must equal the options that were passed in,
    // and so must what the hybrid reads back.
    assertEquals(options, BackgroundLocationManager.get(host.app).configuration())
    assertEquals(options, host.settle(hybrid.getBackgroundConfiguration()))
    assertTrue(host.settle(hybrid.getBackgroundLocationStatus()).isConfigured)
  }

  @Test
  fun startShowsTheNotificationStoresPlatformUpdatesAndStopEndsThem() {
    host.settle(hybrid.startBackgroundLocation(host.options()))
    // locationService is the instance that runStartedServices kept for the start intent with no
    // action.
    val notification = shadowOf(host.locationService).lastForegroundNotification
    assertEquals("Tracking", notification.extras.getString(Notification.EXTRA_TITLE))
    assertEquals("Your trip is recorded", notification.extras.getString(Notification.EXTRA_TEXT))
    assertEquals("trips", notification.channelId)
    // "Pause" comes from the custom action and "Stop" from the stop title.
    assertEquals(listOf("Pause", "Stop"), notification.actions.map { it.title.toString() })

    host.feed(host.location(52.0, 4.0))
    assertEquals(1.0, storedCount(), 0.0)

    host.settle(hybrid.stopBackgroundLocation())
    // A fix fed after stop is not stored, so the count stays at 1.
    host.feed(host.location(52.1, 4.1))
    assertEquals(1.0, storedCount(), 0.0)
    assertFalse(host.settle(hybrid.getBackgroundLocationStatus()).isRunning)
  }

  @Test
  fun startAsksTheHostActivityForWhatTheAndroidOptionsRequest() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    (NitroModules.applicationContext as ReactApplicationContext).onHostResume(activity)
    val options = host.options()
    val android = options.android!!.copy(requestNotificationPermission = true, requestIgnoreBatteryOptimizations = true)
    host.settle(hybrid.startBackgroundLocation(options.copy(android = android)))
    // The host already granted the location permissions, and the permission request holds only
    // POST_NOTIFICATIONS.
    assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
  }

  @Test
  fun statusCountsStoredLocations() {
    // With AUTO, a fix fed through the platform LocationManager is stored, as the count of 1
    // shows.
    host.settle(hybrid.startBackgroundLocation(host.options(AndroidBackgroundProvider.AUTO)))
    val location = host.location(52.0, 4.0)
    host.feed(location)
    val status = host.settle(hybrid.getBackgroundLocationStatus())
    assertEquals(BackgroundLocationState.RUNNING, status.state)
    assertTrue(status.isRunning && status.android!!.isForegroundServiceRunning)
    assertEquals(1.0, status.storedLocationCount, 0.0)
    // lastLocationAt equals the fix's time in milliseconds, given as a Double.
    assertEquals(location.time.toDouble(), status.lastLocationAt!!, 0.0)
    assertTrue(status.providerStatus!!.locationServicesEnabled && status.providerStatus!!.gpsAvailable)
  }

  @Test
  fun resetStopsAndClearsConfigurationAndStoreSoStatusStartsOver() {
    host.settle(hybrid.startBackgroundLocation(host.options()))
    host.feed(host.location(52.0, 4.0))
    host.settle(hybrid.resetBackgroundLocation())
    val status = host.settle(hybrid.getBackgroundLocationStatus())
    assertFalse(status.isRunning || status.isConfigured)
    assertEquals(0.0, status.storedLocationCount, 0.0)
    // After a reset the manager holds no configuration at all, not just a stopped one.
    assertNull(BackgroundLocationManager.get(host.app).configuration())
  }

  /** Runs the boot restore job to its end, which asks for no retry. */
  private fun runRestoreJob() {
    val service = Robolectric.buildService(NitroBootRestoreJobService::class.java).create().get()
    // JobParameters has no public constructor, so the one with the most parameters is made
    // accessible. It is called with 0, false or 0L for primitives and null for every object.
    val constructor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }.apply { isAccessible = true }
    val params = constructor.newInstance(*constructor.parameterTypes.map { type ->
      when (type) {
        Int::class.java -> 0
        Boolean::class.java -> false
        Long::class.java -> 0L
        else -> null
      }
    }.toTypedArray()) as JobParameters
    // true means the job keeps running after onStartJob returns and finishes on its own later.
    assertTrue(service.onStartJob(params))
    val deadline = System.currentTimeMillis() + 10_000
    // The restore starts the location service, which only runs when started services are pumped.
    // The loop does that until the job reports finished or 10 seconds pass.
    while (!shadowOf(service).isJobFinished && System.currentTimeMillis() < deadline) host.runStartedServices()
    assertTrue(shadowOf(service).isJobFinished)
    assertFalse(shadowOf(service).isRescheduleNeeded)
  }

  @Test
  fun bootSchedulesTheRestoreJobWhichRestartsTracking() {
    host.settle(hybrid.startBackgroundLocation(host.options()))
    host.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
    host.idle()
    // The job is looked up under the fixed id the module schedules it with, and !! fails the test
    // if nothing is pending.
    val job = shadowOf(host.app.getSystemService(JobScheduler::class.java)).getPendingJob(1313292879)!!
    assertFalse(job.isPersisted)
    runRestoreJob()
    // A fix stored after the restore shows that tracking is running again.
    host.feed(host.location(52.0, 4.0))
    assertEquals(1.0, storedCount(), 0.0)
  }

  @Test
  fun failedBootRestoreStopsTheServiceAndReportsTheError() {
    val options = host.options()
    host.settle(hybrid.startBackgroundLocation(options))
    // An unparsable notification colour fails the restored run's start.
    host.settle(hybrid.configureBackgroundLocation(options.copy(android = options.android!!.copy(foregroundService = options.android!!.foregroundService.copy(notificationColor = "red-ish")))))
    runRestoreJob()
    val status = host.settle(hybrid.getBackgroundLocationStatus())
    assertEquals(LocationErrorCode.INTERNALERROR, status.lastError!!.code)
    assertFalse(status.isRunning)
    // The restore's failure shows up as a stop request for the location service.
    assertEquals(NitroBackgroundLocationService::class.java.name, shadowOf(host.app).nextStoppedService.component!!.className)
  }

  @Test
  fun staleGenerationsAreDroppedOnThePlayServicesRoute() {
    host.settle(hybrid.startBackgroundLocation(host.options(AndroidBackgroundProvider.PLAYSERVICES)))
    // single requires exactly one registration with the backend. Its saved intent is copied so it
    // can be replayed later.
    val firstRun = Intent(shadowOf(LocationBackendStandIn.registrations().single()).savedIntent)
    host.settle(hybrid.startBackgroundLocation(host.options(AndroidBackgroundProvider.PLAYSERVICES)))
    // Replayed after the second start, the first run's intent delivers a fix that is dropped, so
    // the count stays at 0.
    NitroLocationUpdateReceiver().onReceive(host.app, Intent(firstRun).putExtra("location", host.location(1.0, 1.0)))
    assertEquals(0.0, storedCount(), 0.0)

    // Both fused fixes arrive through the current registration, and the idle runs their handling
    // before the count is read.
    LocationBackendStandIn.deliverLocations(host.app, listOf(host.location(52.0, 4.0, LocationManager.FUSED_PROVIDER), host.location(52.1, 4.1, LocationManager.FUSED_PROVIDER)))
    host.idle()
    assertEquals(2.0, storedCount(), 0.0)
  }

  @Test
  fun startWithoutConfigurationKeepsItsOptionsAndStopWhenStoppedDoesNothing() {
    host.settle(hybrid.stopBackgroundLocation())
    // Stopping while nothing runs starts no service at all.
    assertTrue(host.startedServices.isEmpty())
    val options = host.options()
    host.settle(hybrid.startBackgroundLocation(options))
    assertEquals(options, host.settle(hybrid.getBackgroundConfiguration()))
    assertTrue(host.settle(hybrid.getBackgroundLocationStatus()).isConfigured)
    // Tapping the notification's Stop action ends the run.
    host.tapAction("Stop")
    assertFalse(host.settle(hybrid.getBackgroundLocationStatus()).isRunning)
  }
}
