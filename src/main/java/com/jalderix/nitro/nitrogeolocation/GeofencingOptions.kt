/*
 * Holds geofencing options: an optional array of transitions to trigger on and an optional
 * responsiveness number. Native code builds instances through the private static factory.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

/**
 * Represents the GeofencingOptions struct which is defined in C++.
 */
@Keep
@f5.a_2
@Suppress("KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantVisibilityModifier", "UNUSED_PARAMETER", "unused")
data class GeofencingOptions
  constructor(
    @f5.a_2
    @Keep
    val initialTrigger: Array<GeofenceTransition>?,
    @f5.a_2
    @Keep
    val notificationResponsiveness: Double?
  ) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GeofencingOptions) return false
    // deepEquals compares the trigger arrays element by element, so [ENTER, EXIT] built twice
    // counts as equal. A data class's generated equals would compare the arrays by reference
    // instead. Order matters, so [EXIT, ENTER] differs.
    return Objects.deepEquals(initialTrigger, other.initialTrigger)
      && Objects.deepEquals(notificationResponsiveness, other.notificationResponsiveness)
  }

  override fun hashCode(): Int {
    // contentDeepHashCode hashes the nested array by its elements, which keeps the hash consistent
    // with the content-based equals.
    return arrayOf<Any?>(initialTrigger, notificationResponsiveness).contentDeepHashCode()
  }

  companion object {
    // Entry point used by the native side to build an instance.
    @f5.a_2
    @Keep
    @JvmStatic
    private fun fromCpp(initialTrigger: Array<GeofenceTransition>?, notificationResponsiveness: Double?): GeofencingOptions {
      return GeofencingOptions(initialTrigger, notificationResponsiveness)
    }
  }
}
