/*
 * Reports location, background location and notification permissions from the app's current
 * grants, checked again on every call with nothing cached. The status methods map grants to the
 * library's enums; nextRequest builds on them to choose what to ask for, and result combines them
 * with the platform version and the activity's rationale flags. Nothing here requests a permission
 * itself.
 */
package app.background

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalderix.nitro.nitrogeolocation.AccuracyAuthorization
import com.jalderix.nitro.nitrogeolocation.BackgroundPermissionResult
import com.jalderix.nitro.nitrogeolocation.BackgroundPermissionStatus
import com.jalderix.nitro.nitrogeolocation.PermissionStatus

/** The location, background location and notification permissions as the app holds them. */
class BackgroundPermissions(private val context: Context) {
  private fun granted(permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

  /** Fine or coarse location counts as granted. */
  fun getLocationPermissionStatus(): PermissionStatus =
    if (granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      PermissionStatus.GRANTED
    } else {
      PermissionStatus.DENIED
    }

  /** Before Android 10 foreground location covers the background too. */
  fun getBackgroundPermissionStatus(): BackgroundPermissionStatus = when {
    // Without foreground location, background counts as denied even if ACCESS_BACKGROUND_LOCATION
    // is granted.
    getLocationPermissionStatus() != PermissionStatus.GRANTED -> BackgroundPermissionStatus.DENIED
    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> BackgroundPermissionStatus.GRANTED
    granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) -> BackgroundPermissionStatus.GRANTED
    else -> BackgroundPermissionStatus.DENIED
  }

  /** FULL with fine location, REDUCED with coarse only, null without location. */
  fun getAccuracyAuthorization(): AccuracyAuthorization? = when {
    granted(Manifest.permission.ACCESS_FINE_LOCATION) -> AccuracyAuthorization.FULL
    granted(Manifest.permission.ACCESS_COARSE_LOCATION) -> AccuracyAuthorization.REDUCED
    else -> null
  }

  /** Notifications need a permission from Android 13; before that they are granted. */
  fun getNotificationPermissionStatus(): PermissionStatus? = when {
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> PermissionStatus.GRANTED
    granted(Manifest.permission.POST_NOTIFICATIONS) -> PermissionStatus.GRANTED
    else -> PermissionStatus.DENIED
  }

  /**
   * The permissions asked for next: foreground location first (with background on Android 10,
   * which allows both at once), then background location alone; empty when nothing is left.
   */
  fun nextRequest(): Array<String> = when {
    // Only on Android 10 exactly is background requested together with foreground; from Android 11
    // it must follow in a separate request.
    getLocationPermissionStatus() != PermissionStatus.GRANTED ->
      if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) FOREGROUND + Manifest.permission.ACCESS_BACKGROUND_LOCATION else FOREGROUND
    // Before Android 10 this branch is never taken, since background follows foreground there.
    getBackgroundPermissionStatus() != BackgroundPermissionStatus.GRANTED -> arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    else -> emptyArray()
  }

  /**
   * The result as it stands; canAskAgain comes from the activity's rationale flag (null without
   * an activity). From Android 11 background location is granted only in the settings screen.
   */
  fun result(activity: Activity?): BackgroundPermissionResult {
    val background = getBackgroundPermissionStatus()
    // canAskAgain is true when nothing remains to ask, otherwise when any pending permission has
    // its rationale flag set; that flag is false both before the first request and after the user
    // chose not to be asked again.
    val next = nextRequest()
    return BackgroundPermissionResult(
      foreground = getLocationPermissionStatus(),
      background = background,
      accuracyAuthorization = getAccuracyAuthorization(),
      canRequestBackgroundInline = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q,
      needsSettingsRedirect = background != BackgroundPermissionStatus.GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R,
      canAskAgain = activity?.let { act -> next.isEmpty() || next.any { ActivityCompat.shouldShowRequestPermissionRationale(act, it) } },
    )
  }

  private companion object {
    /**
     * Fine and coarse are requested together, so the user can grant approximate location only,
     * which gives REDUCED accuracy.
     */
    val FOREGROUND = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
  }
}
