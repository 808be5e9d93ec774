/*
 * Carries configuration built by native code as one immutable value: a required flag for skipping
 * permission requests, plus optional authorization level, background-update and provider settings
 * that Kotlin code reads directly.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class CompatGeolocationConfigurationInternal(
  @Keep
  @DoNotStrip
  val skipPermissionRequests: Boolean,
  @Keep
  @DoNotStrip
  val authorizationLevel: AuthorizationLevelInternal?,
  @Keep
  @DoNotStrip
  val enableBackgroundLocationUpdates: Boolean?,
  @Keep
  @DoNotStrip
  val locationProvider: LocationProviderInternal?
) {
  /**
   * JvmStatic makes fromCpp a static method on the class itself, so native code can call it
   * without going through a companion instance.
   */
  companion object {
    // Entry point used by the native side to construct instances.
    @JvmStatic
    @Keep
    @DoNotStrip
    private fun fromCpp(
      skipPermissionRequests: Boolean,
      authorizationLevel: AuthorizationLevelInternal?,
      enableBackgroundLocationUpdates: Boolean?,
      locationProvider: LocationProviderInternal?
    ): CompatGeolocationConfigurationInternal = CompatGeolocationConfigurationInternal(skipPermissionRequests, authorizationLevel, enableBackgroundLocationUpdates, locationProvider)
  }
}
