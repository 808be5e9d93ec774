/*
 * Holds four nullable settings: permission auto-request, an authorization level, background
 * updates and a location provider. Native code constructs it through the private static factory,
 * and equals and hashCode cover all four fields by value.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

/**
 * Represents the GeolocationConfiguration struct which is defined in C++.
 */
@Keep
@f5.a_2
@Suppress("KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantVisibilityModifier", "UNUSED_PARAMETER", "unused")
data class GeolocationConfiguration
  constructor(
    @f5.a_2
    @Keep
    val autoRequestPermission: Boolean?,
    @f5.a_2
    @Keep
    val authorizationLevel: AuthorizationLevel?,
    @f5.a_2
    @Keep
    val enableBackgroundLocationUpdates: Boolean?,
    @f5.a_2
    @Keep
    val locationProvider: LocationProvider?
  ) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GeolocationConfiguration) return false
    // A null field equals only another null, so leaving a setting null is distinct from setting it
    // to false.
    return Objects.deepEquals(autoRequestPermission, other.autoRequestPermission)
      && Objects.deepEquals(authorizationLevel, other.authorizationLevel)
      && Objects.deepEquals(enableBackgroundLocationUpdates, other.enableBackgroundLocationUpdates)
      && Objects.deepEquals(locationProvider, other.locationProvider)
  }

  override fun hashCode(): Int {
    // Hashes the four fields in the same order that equals checks them. A null entry contributes
    // zero to the hash.
    return arrayOf<Any?>(autoRequestPermission, authorizationLevel, enableBackgroundLocationUpdates, locationProvider).contentDeepHashCode()
  }

  companion object {
    // Entry point used by the native side to build an instance.
    @f5.a_2
    @Keep
    @JvmStatic
    private fun fromCpp(autoRequestPermission: Boolean?, authorizationLevel: AuthorizationLevel?, enableBackgroundLocationUpdates: Boolean?, locationProvider: LocationProvider?): GeolocationConfiguration {
      return GeolocationConfiguration(autoRequestPermission, authorizationLevel, enableBackgroundLocationUpdates, locationProvider)
    }
  }
}
