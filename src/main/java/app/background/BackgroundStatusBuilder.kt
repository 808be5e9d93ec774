package app.background

import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager

import com.jalderix.nitro.nitrogeolocation.AndroidBackgroundLocationStatus
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationState
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationStatus
import com.jalderix.nitro.nitrogeolocation.LocationError

object BackgroundStatusBuilder {
  fun buildStatus(
    context: Context,
    prefs: SharedPreferences,
    locationStore: BackgroundLocationStore,
    permissions: BackgroundPermissions,
    state: BackgroundLocationState,
    isTracking: Boolean,
    error: LocationError?,
  ): BackgroundLocationStatus {
    // Either GPS or network counts as enabled. Any exception while querying is reported as
    // disabled.
    val providerEnabled = runCatching {
      val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
      manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
        manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }.getOrDefault(false)
    // A single snapshot keeps the location fields below consistent with one another.
    val lastLocation = locationStore.snapshot()

    // isTracking comes from the persisted "running" flag. The isTracking parameter only makes
    // isConfigured true.
    return BackgroundLocationStatus(
      state = state,
      isTracking = prefs.getBoolean("running", false),
      isConfigured = isTracking || prefs.getBoolean("configured", false),
      locationPermission = permissions.getLocationPermissionStatus(),
      backgroundPermission = permissions.getBackgroundPermissionStatus(),
      accuracyAuthorization = permissions.getAccuracyAuthorization(),
      providerEnabled = providerEnabled,
      capabilities = null,
      lastLocation = lastLocation.lastLocation,
      queuedSamples = lastLocation.queuedSamples,
      lastDeliveredId = lastLocation.lastDeliveredId,
      lastUploadedId = lastLocation.lastUploadedId,
      lastError = lastLocation.lastError,
      android = AndroidBackgroundLocationStatus(
        serviceState = BackgroundServiceState.current(),
        authorizationTier = null,
        notificationPermission = permissions.getNotificationPermissionStatus(),
      ),
      ios = null,
      error = error,
    )
  }
}
