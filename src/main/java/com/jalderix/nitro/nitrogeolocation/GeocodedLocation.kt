/*
 * Holds a latitude, longitude and optional accuracy with value equality; fromCpp is a private
 * static factory, reachable only through JNI or reflection.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

/**
 * A geocoded position with an optional accuracy.
 */
@f5.a_2
@Keep
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "unused", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
data class GeocodedLocation (
  @field:f5.a_2
  @Keep
  val latitude: Double,
  @field:f5.a_2
  @Keep
  val longitude: Double,
  @field:f5.a_2
  @Keep
  val accuracy: Double?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GeocodedLocation) return false
    // deepEquals falls back to Double.equals, so NaN equals NaN but 0.0 differs from -0.0; a null
    // accuracy equals only another null.
    return Objects.deepEquals(latitude, other.latitude)
      && Objects.deepEquals(longitude, other.longitude)
      && Objects.deepEquals(accuracy, other.accuracy)
  }

  override fun hashCode(): Int {
    // Hashes a null accuracy as 0 and uses Double.hashCode, which agrees with the equality above.
    return arrayOf<Any?>(latitude, longitude, accuracy).contentDeepHashCode()
  }

  companion object {
    @f5.a_2
    @Keep
    @Suppress("unused")
    @JvmStatic
    private fun fromCpp(latitude: Double, longitude: Double, accuracy: Double?): GeocodedLocation {
      return GeocodedLocation(latitude, longitude, accuracy)
    }
  }
}
