/*
 * Holds one geofence event as an immutable value: the region, the transition kind, an optional
 * location and a numeric timestamp. Native code builds instances through the private static
 * factory, and equals and hashCode compare all four fields by content, so two events built
 * separately with the same data are equal.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

/**
 * Represents the GeofenceEvent struct which is defined in C++.
 */
@Keep
@f5.a_2
@Suppress("KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantVisibilityModifier", "UNUSED_PARAMETER", "unused")
data class GeofenceEvent
  constructor(
    @f5.a_2
    @Keep
    val region: GeofenceRegion,
    @f5.a_2
    @Keep
    val transition: GeofenceTransition,
    @f5.a_2
    @Keep
    val location: BackgroundLocation?,
    @f5.a_2
    @Keep
    val timestamp: Double
  ) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GeofenceEvent) return false
    // Each field goes through Objects.deepEquals, so a null location equals only another null.
    // Timestamps compare with Double.equals, so NaN matches NaN but 0.0 differs from -0.0.
    return Objects.deepEquals(region, other.region) && Objects.deepEquals(transition, other.transition)
      && Objects.deepEquals(location, other.location) && Objects.deepEquals(timestamp, other.timestamp)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(region, transition, location, timestamp).contentDeepHashCode()
  }

  companion object {
    // Entry point used by the native side to build an instance.
    @f5.a_2
    @Keep
    @JvmStatic
    private fun fromCpp(region: GeofenceRegion, transition: GeofenceTransition, location: BackgroundLocation?, timestamp: Double): GeofenceEvent {
      return GeofenceEvent(region, transition, location, timestamp)
    }
  }
}
