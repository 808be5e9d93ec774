/*
 * Bundles Android background-location settings: an optional provider, a required
 * foreground-service configuration and two optional permission-request flags. Equality and hashing
 * span all four fields, and the private fromCpp factory passes its arguments through in
 * constructor order.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Configuration for Android background (foreground-service) location.
 */
@DoNotStrip
@Keep
data class AndroidBackgroundLocationOptions(
  @DoNotStrip @Keep
  val locationProvider: AndroidBackgroundProvider?,
  @DoNotStrip @Keep
  val foregroundService: AndroidForegroundServiceOptions,
  @DoNotStrip @Keep
  val requestNotificationPermission: Boolean?,
  @DoNotStrip @Keep
  val requestIgnoreBatteryOptimizations: Boolean?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AndroidBackgroundLocationOptions) return false
    // foregroundService is never null here, so its comparison goes to
    // AndroidForegroundServiceOptions.equals. The other three fields accept null, which equals
    // only null.
    return Objects.deepEquals(this.locationProvider, other.locationProvider) &&
      Objects.deepEquals(this.foregroundService, other.foregroundService) &&
      Objects.deepEquals(this.requestNotificationPermission, other.requestNotificationPermission) &&
      Objects.deepEquals(this.requestIgnoreBatteryOptimizations, other.requestIgnoreBatteryOptimizations)
  }

  override fun hashCode(): Int {
    // The fields sit in the same order as in equals. contentDeepHashCode combines each element's
    // hashCode, so the result stays consistent with equals only while
    // AndroidForegroundServiceOptions keeps its own equals and hashCode in step.
    return arrayOf<Any?>(
      locationProvider,
      foregroundService,
      requestNotificationPermission,
      requestIgnoreBatteryOptimizations
    ).contentDeepHashCode()
  }

  companion object {
    /**
     * Renaming this factory or reordering its parameters changes the signature that keep
     * annotations preserve for lookup by name.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      locationProvider: AndroidBackgroundProvider?,
      foregroundService: AndroidForegroundServiceOptions,
      requestNotificationPermission: Boolean?,
      requestIgnoreBatteryOptimizations: Boolean?
    ): AndroidBackgroundLocationOptions {
      return AndroidBackgroundLocationOptions(
        locationProvider,
        foregroundService,
        requestNotificationPermission,
        requestIgnoreBatteryOptimizations
      )
    }
  }
}
