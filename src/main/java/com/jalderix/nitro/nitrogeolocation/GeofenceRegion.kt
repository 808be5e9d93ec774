/*
 * Describes a circular geofence region with an identifier, a centre point, a radius, optional
 * notification flags, optional delay and expiration numbers, and an optional metadata map. Native
 * code builds instances through the private static factory. Equality and hashing span all ten
 * fields, so a region with the same contents built twice gives equal values.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

/**
 * Represents the GeofenceRegion struct which is defined in C++.
 */
@Keep
@f5.a_2
@Suppress("KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantVisibilityModifier", "UNUSED_PARAMETER", "unused")
data class GeofenceRegion
  constructor(
    @f5.a_2
    @Keep
    val identifier: String,
    @f5.a_2
    @Keep
    val latitude: Double,
    @f5.a_2
    @Keep
    val longitude: Double,
    @f5.a_2
    @Keep
    val radius: Double,
    @f5.a_2
    @Keep
    val notifyOnEntry: Boolean?,
    @f5.a_2
    @Keep
    val notifyOnExit: Boolean?,
    @f5.a_2
    @Keep
    val notifyOnDwell: Boolean?,
    @f5.a_2
    @Keep
    val loiteringDelay: Double?,
    @f5.a_2
    @Keep
    val expirationDuration: Double?,
    @f5.a_2
    @Keep
    val metadata: Map<String, Variant_NullType_Boolean_String_Double>?
  ) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GeofenceRegion) return false
    // Fields are checked in declaration order and the chain stops at the first mismatch. A
    // nullable option matches only when both sides are null or both hold equal values, so a region
    // with notifyOnExit null differs from one with notifyOnExit false.
    return Objects.deepEquals(identifier, other.identifier) && Objects.deepEquals(latitude, other.latitude)
      && Objects.deepEquals(longitude, other.longitude) && Objects.deepEquals(radius, other.radius)
      && Objects.deepEquals(notifyOnEntry, other.notifyOnEntry)
      && Objects.deepEquals(notifyOnExit, other.notifyOnExit)
      && Objects.deepEquals(notifyOnDwell, other.notifyOnDwell)
      && Objects.deepEquals(loiteringDelay, other.loiteringDelay)
      && Objects.deepEquals(expirationDuration, other.expirationDuration)
      && Objects.deepEquals(metadata, other.metadata)
  }

  override fun hashCode(): Int {
    // Hashes the same ten fields that equals compares. A field added to one of the two methods
    // must also be added to the other, or equal regions could hash differently.
    return arrayOf<Any?>(identifier, latitude, longitude, radius, notifyOnEntry, notifyOnExit, notifyOnDwell, loiteringDelay, expirationDuration, metadata).contentDeepHashCode()
  }

  companion object {
    // Entry point used by the native side to build an instance.
    @f5.a_2
    @Keep
    @JvmStatic
    private fun fromCpp(identifier: String, latitude: Double, longitude: Double, radius: Double, notifyOnEntry: Boolean?, notifyOnExit: Boolean?, notifyOnDwell: Boolean?, loiteringDelay: Double?, expirationDuration: Double?, metadata: Map<String, Variant_NullType_Boolean_String_Double>?): GeofenceRegion {
      return GeofenceRegion(identifier, latitude, longitude, radius, notifyOnEntry, notifyOnExit, notifyOnDwell, loiteringDelay, expirationDuration, metadata)
    }
  }
}
