package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

/**
 * Represents the GeocodingCoordinates struct which is defined in C++.
 */
@Keep
@f5.a_2
@Suppress("KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantVisibilityModifier", "UNUSED_PARAMETER", "unused")
data class GeocodingCoordinates
  constructor(
    @f5.a_2
    @Keep
    val latitude: Double,
    @f5.a_2
    @Keep
    val longitude: Double
  ) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GeocodingCoordinates) return false
    // Doubles compare through Double.equals, so two NaN latitudes count as equal while 0.0 and
    // -0.0 do not.
    return Objects.deepEquals(latitude, other.latitude) && Objects.deepEquals(longitude, other.longitude)
  }

  override fun hashCode(): Int {
    // Hashes the same values that equals compares, so equal coordinates always share a hash.
    return arrayOf<Any?>(latitude, longitude).contentDeepHashCode()
  }

  companion object {
    // Entry point used by the native side to build an instance.
    @f5.a_2
    @Keep
    @JvmStatic
    private fun fromCpp(latitude: Double, longitude: Double): GeocodingCoordinates {
      return GeocodingCoordinates(latitude, longitude)
    }
  }
}
