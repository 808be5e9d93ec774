/*
 * Assembles a one-time BackgroundLocationStatus by reading persisted flags from SharedPreferences,
 * permission states, location-provider state, a store snapshot and Android service and
 * battery-optimization state. Nothing is cached or observed, so each call reflects the state only
 * at that moment. The error argument, when given, takes precedence over the error stored in the
 * snapshot.
 */
package app.background

import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager
import android.os.PowerManager

import com.jalderix.nitro.nitrogeolocation.AndroidBackgroundLocationStatus
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationState
import com.jalderix.nitro.nitrogeolocation.PositionEngine
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationStatus
import com.jalderix.nitro.nitrogeolocation.LocationError

object BackgroundStatusBuilder {
  /**
   * prefs must hold the "running" and "configured" booleans; each is read with false as its
   * default.
   */
  fun buildStatus(
    context: Context,
    prefs: SharedPreferences,
    locationStore: BackgroundLocationStore,
    permissions: BackgroundPermissions,
    state: BackgroundLocationState,
    isTracking: Boolean,
    error: LocationError?,
  ): BackgroundLocationStatus {
    // Any exception here, such as a failed service lookup or cast, reports location services as
    // off. True when either the GPS or the network provider is enabled; other providers are not
    // checked.
    val providerEnabled = runCatching {
      val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
      manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
        manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }.getOrDefault(false)
    // The location switch and each provider as the geolocation module reports them.
    val providerStatus = PositionEngine.providerStatus(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    // A single snapshot call supplies the counts, timestamps, geofence count and fallback error,
    // so these fields come from one read. isIgnoringBatteryOptimizations is null when no
    // PowerManager is available, and ios is always null.
    val snapshot = locationStore.snapshot()

    // isRunning comes from the persisted "running" flag. The isTracking parameter only makes
    // isConfigured true.
    return BackgroundLocationStatus(
      state = state,
      isRunning = prefs.getBoolean("running", false),
      isConfigured = isTracking || prefs.getBoolean("configured", false),
      foregroundPermission = permissions.getLocationPermissionStatus(),
      backgroundPermission = permissions.getBackgroundPermissionStatus(),
      accuracyAuthorization = permissions.getAccuracyAuthorization(),
      locationServicesEnabled = providerEnabled,
      providerStatus = providerStatus,
      storedLocationCount = snapshot.storedLocationCount,
      storedEventCount = snapshot.storedEventCount,
      lastLocationAt = snapshot.lastLocationAt,
      lastEventAt = snapshot.lastEventAt,
      geofenceCount = snapshot.geofenceCount,
      lastError = error ?: snapshot.lastError,
      android = AndroidBackgroundLocationStatus(
        isForegroundServiceRunning = BackgroundServiceState.current(),
        isIgnoringBatteryOptimizations = context.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(context.packageName),
        notificationPermission = permissions.getNotificationPermissionStatus(),
      ),
      ios = null,
    )
  }
}
