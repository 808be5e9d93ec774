/*
 * Holds one stored background location fix as an immutable value, with its delivery and sync
 * flags, source and timing fields, and its coordinates. Native code builds it through the
 * companion's fromCpp factory.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

/**
 * provider, mocked, activity and battery are the only nullable fields, so a record can exist
 * without them; every other field must be supplied.
 */
@Keep
@f5.a_2
data class StoredBackgroundLocation(
  @Keep
  @f5.a_2
  val id: String,
  @Keep
  @f5.a_2
  val deliveredToJS: Boolean,
  @Keep
  @f5.a_2
  val synced: Boolean,
  @Keep
  @f5.a_2
  val createdAt: Double,
  @Keep
  @f5.a_2
  val source: BackgroundLocationSource,
  @Keep
  @f5.a_2
  val isFromBackground: Boolean,
  @Keep
  @f5.a_2
  val provider: LocationProviderUsed?,
  @Keep
  @f5.a_2
  val mocked: Boolean?,
  @Keep
  @f5.a_2
  val recordedAt: Double,
  @Keep
  @f5.a_2
  val activity: DetectedActivity?,
  @Keep
  @f5.a_2
  val battery: BatterySnapshot?,
  @Keep
  @f5.a_2
  val coords: GeolocationCoordinates,
  @Keep
  @f5.a_2
  val timestamp: Double
) {
  /**
   * Static and private, so native code can call it without an instance; it passes all thirteen
   * arguments straight to the constructor in declaration order.
   */
  companion object {
    // Called from native code.
    @Keep
    @f5.a_2
    @JvmStatic
    private fun fromCpp(id: String, deliveredToJS: Boolean, synced: Boolean, createdAt: Double, source: BackgroundLocationSource, isFromBackground: Boolean, provider: LocationProviderUsed?, mocked: Boolean?, recordedAt: Double, activity: DetectedActivity?, battery: BatterySnapshot?, coords: GeolocationCoordinates, timestamp: Double): StoredBackgroundLocation = com.jalderix.nitro.nitrogeolocation.StoredBackgroundLocation(id, deliveredToJS, synced, createdAt, source, isFromBackground, provider, mocked, recordedAt, activity, battery, coords, timestamp)
  }
}
