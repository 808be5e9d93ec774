/*
 * Records Android background-location readiness as a value object. It holds a required flag for
 * whether the foreground service is running, plus an optional battery-optimization value and an
 * optional notification-permission value. Equality and hashing cover all three fields, and fromCpp
 * forwards its arguments unchanged to the constructor.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Snapshot of Android-specific background-location readiness.
 */
@DoNotStrip
@Keep
data class AndroidBackgroundLocationStatus(
  @DoNotStrip @Keep
  val isForegroundServiceRunning: Boolean,
  @DoNotStrip @Keep
  val isIgnoringBatteryOptimizations: Boolean?,
  @DoNotStrip @Keep
  val notificationPermission: PermissionStatus?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AndroidBackgroundLocationStatus) return false
    // The two nullable fields match only when both sides are null or both hold equal values. A
    // null notificationPermission therefore differs from any PermissionStatus.
    return Objects.deepEquals(this.isForegroundServiceRunning, other.isForegroundServiceRunning) &&
      Objects.deepEquals(this.isIgnoringBatteryOptimizations, other.isIgnoringBatteryOptimizations) &&
      Objects.deepEquals(this.notificationPermission, other.notificationPermission)
  }

  override fun hashCode(): Int {
    // The non-null Boolean is boxed into the array and hashed by Boolean.hashCode, while null
    // fields add 0.
    return arrayOf<Any?>(
      isForegroundServiceRunning,
      isIgnoringBatteryOptimizations,
      notificationPermission
    ).contentDeepHashCode()
  }

  companion object {
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      isForegroundServiceRunning: Boolean,
      isIgnoringBatteryOptimizations: Boolean?,
      notificationPermission: PermissionStatus?
    ): AndroidBackgroundLocationStatus {
      return AndroidBackgroundLocationStatus(
        isForegroundServiceRunning,
        isIgnoringBatteryOptimizations,
        notificationPermission
      )
    }
  }
}
