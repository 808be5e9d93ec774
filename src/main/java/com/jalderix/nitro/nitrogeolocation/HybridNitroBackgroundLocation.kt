/*
 * Hands background tracking, the stored location and event queues, geofences and activity
 * recognition to a BackgroundLocationManager, which the context getter fetches again on every
 * access. Most calls return a Promise from Promise.async. Adding or removing a listener is
 * synchronous and gives back or takes a string token. Permission calls ask manager.permissions
 * what is still missing and ask for it through the current activity. Answers are matched by
 * PERMISSION_REQUEST_CODE. Nothing is cached, so the host must set NitroModules.applicationContext
 * before the first call, or the context getter throws.
 */
package com.jalderix.nitro.nitrogeolocation

import C5.PermissionAwareActivity
import C5.RequestPermissionsCallback
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.jalderix.nitro.core.NitroModules
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.nitrogeolocation.background.BackgroundLocationManager

/**
 * The NitroBackgroundLocation hybrid object: each job hands on to the process's
 * BackgroundLocationManager, the blocking ones on a background thread.
 */
class HybridNitroBackgroundLocation : HybridNitroBackgroundLocationSpec() {
  /**
   * This is a getter, not a stored value. The object can be created before the host sets the
   * context, but each use throws while the context is still null.
   */
  private val context: Context
    get() = NitroModules.applicationContext ?: throw IllegalStateException("The host has not set the application context")

  /**
   * Also a getter: every access asks BackgroundLocationManager.get for the manager of the current
   * context instead of holding one.
   */
  private val manager: BackgroundLocationManager
    get() = BackgroundLocationManager.get(context)

  override fun configureBackgroundLocation(options: BackgroundLocationOptions): Promise<Unit> =
    Promise.async { manager.configure(options) }

  override fun checkBackgroundPermission(): Promise<BackgroundPermissionResult> =
    Promise.async { manager.permissions.result(NitroModules.applicationContext?.currentActivity) }

  /**
   * Asks the host activity for what is missing (foreground location first, then background) and
   * resolves with the permissions after the answer; without an activity, with them as they are.
   */
  override fun requestBackgroundPermission(): Promise<BackgroundPermissionResult> {
    val permissions = manager.permissions
    val activity = NitroModules.applicationContext?.currentActivity
    // An empty array means nothing is left to ask, so the next line resolves with the current
    // state.
    val request = permissions.nextRequest()
    if (activity == null || request.isEmpty()) return Promise.resolved(permissions.result(activity))
    val host = activity as? PermissionAwareActivity
    if (host == null) {
      // The dialog is still shown here, but the promise resolves at once with the permissions as
      // they stand, before the user answers.
      ActivityCompat.requestPermissions(activity, request, PERMISSION_REQUEST_CODE)
      return Promise.resolved(permissions.result(activity))
    }
    val promise = Promise<BackgroundPermissionResult>()
    // The callback's last two arguments are ignored. The result is read again from the permission
    // state, so it covers every permission and not only those in this request.
    host.requestPermissions(request, PERMISSION_REQUEST_CODE, RequestPermissionsCallback { requestCode, _, _ ->
      if (requestCode != PERMISSION_REQUEST_CODE) return@RequestPermissionsCallback false
      promise.resolve(permissions.result(activity))
      true
    })
    return promise
  }

  /**
   * Starts tracking. First, when the Android options ask for them, has the host activity ask for
   * the notification permission and for leave to ignore battery optimisations, if missing.
   */
  override fun startBackgroundLocation(options: BackgroundLocationOptions): Promise<Unit> {
    // Each prompt below is only started, and nothing waits for it. manager.start runs even while a
    // dialog or the battery screen is still open.
    val activity = NitroModules.applicationContext?.currentActivity
    if (activity != null && options.android?.requestNotificationPermission == true &&
      manager.permissions.getNotificationPermissionStatus() != PermissionStatus.GRANTED) {
      ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), PERMISSION_REQUEST_CODE)
    }
    if (activity != null && options.android?.requestIgnoreBatteryOptimizations == true &&
      activity.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(activity.packageName) == false) {
      activity.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName)))
    }
    return Promise.async { manager.start(options) }
  }

  override fun stopBackgroundLocation(): Promise<Unit> = Promise.async { manager.stop() }

  override fun getBackgroundLocationStatus(): Promise<BackgroundLocationStatus> = Promise.async { manager.status() }

  override fun getBackgroundConfiguration(): Promise<BackgroundLocationOptions> =
    Promise.async { manager.configuration() ?: throw IllegalStateException("Background location is not configured") }

  /** Undelivered rows unless includeDelivered; synced rows unless includeSynced is false. */
  override fun getStoredBackgroundLocations(options: GetStoredBackgroundLocationsOptions): Promise<Array<StoredBackgroundLocation>> =
    Promise.async {
      // limit is truncated to an Int, so 2.9 becomes 2. A null limit or since is passed on as
      // null.
      manager.store.queryLocations(options.limit?.toInt(), options.since, options.includeDelivered == true, options.includeSynced != false)
    }

  override fun getStoredBackgroundEvents(options: GetStoredBackgroundEventsOptions): Promise<Array<StoredBackgroundEventEnvelope>> =
    Promise.async { manager.store.queryEvents(options.types, options.limit?.toInt(), options.since, options.includeDelivered == true) }

  override fun markStoredBackgroundLocationsDelivered(ids: Array<String>): Promise<Unit> =
    Promise.async { manager.store.markLocationsDelivered(ids) }

  override fun markStoredBackgroundEventsDelivered(ids: Array<String>): Promise<Unit> =
    Promise.async { manager.store.markEventsDelivered(ids) }

  override fun clearStoredBackgroundLocations(ids: Array<String>): Promise<Unit> =
    Promise.async { manager.store.deleteLocations(ids) }

  override fun clearStoredBackgroundEvents(ids: Array<String>): Promise<Unit> =
    Promise.async { manager.store.deleteEvents(ids) }

  /**
   * The returned token is the one to pass to the matching remove call.
   */
  override fun addBackgroundLocationListener(listener: (location: BackgroundLocation) -> Unit): String =
    manager.addLocationListener(listener)

  override fun addBackgroundErrorListener(listener: (error: LocationError) -> Unit): String =
    manager.addErrorListener(listener)

  override fun addBackgroundEventListener(listener: (event: BackgroundEventEnvelope) -> Unit): String =
    manager.addEventListener(listener)

  override fun removeBackgroundLocationListener(token: String) = manager.removeLocationListener(token)

  override fun removeBackgroundErrorListener(token: String) = manager.removeErrorListener(token)

  override fun removeBackgroundEventListener(token: String) = manager.removeEventListener(token)

  override fun syncStoredLocations(): Promise<BackgroundHttpSyncResult> = Promise.async { manager.syncStoredLocations() }

  override fun resetBackgroundLocation(): Promise<Unit> = Promise.async { manager.reset() }

  override fun addGeofences(regions: Array<GeofenceRegion>, options: GeofencingOptions): Promise<Unit> =
    Promise.async { manager.addGeofences(regions, options) }

  override fun removeGeofences(identifiers: Array<String>): Promise<Unit> =
    Promise.async { manager.removeGeofences(identifiers) }

  override fun getRegisteredGeofences(): Promise<Array<GeofenceRegion>> = Promise.async { manager.registeredGeofences() }

  override fun startActivityRecognition(options: ActivityRecognitionOptions): Promise<Unit> =
    Promise.async { manager.startActivityRecognition(options) }

  override fun stopActivityRecognition(): Promise<Unit> = Promise.async { manager.stopActivityRecognition() }

  /** Opens the system's settings screen of this app, where background location is granted. */
  override fun openAppLocationSettings(): Promise<Unit> {
    // Read once into a local. The throwing getter runs here, outside the try, so a missing context
    // throws to the caller instead of giving a rejected promise.
    val context = context
    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
    // context, which is not an activity.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
      context.startActivity(intent)
      Promise.resolved(Unit)
    } catch (error: Exception) {
      Promise.rejected(error)
    }
  }

  private companion object {
    /**
     * Shared by the background permission request and the notification request, so the callback in
     * requestBackgroundPermission recognises its own answer.
     */
    const val PERMISSION_REQUEST_CODE = 2026
  }
}
