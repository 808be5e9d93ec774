/*
 * Describes one location record: its source, a background flag, an optional provider and mock
 * flag, the time it was recorded, an optional activity and battery snapshot, its coordinates and a
 * timestamp. Native code constructs it through the private static factory. equals and hashCode
 * both cover all ten fields, which keeps them consistent.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class BackgroundLocation(
  @DoNotStrip
  @Keep
  val id: String?,
  @DoNotStrip
  @Keep
  val source: BackgroundLocationSource,
  @DoNotStrip
  @Keep
  val isFromBackground: Boolean,
  @DoNotStrip
  @Keep
  val provider: LocationProviderUsed?,
  @DoNotStrip
  @Keep
  val mocked: Boolean?,
  @DoNotStrip
  @Keep
  val recordedAt: Double,
  @DoNotStrip
  @Keep
  val activity: DetectedActivity?,
  @DoNotStrip
  @Keep
  val battery: BatterySnapshot?,
  @DoNotStrip
  @Keep
  val coords: GeolocationCoordinates,
  @DoNotStrip
  @Keep
  val timestamp: Double
) {
  /**
   * No field is an array, so deepEquals falls back to each value's own equals. Nested values such
   * as coords or battery match only as far as their own equals allows.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BackgroundLocation) return false
    // recordedAt and timestamp are compared with Double.equals, so NaN matches NaN but 0.0 differs
    // from -0.0.
    return Objects.deepEquals(id, other.id) &&
      Objects.deepEquals(source, other.source) &&
      Objects.deepEquals(isFromBackground, other.isFromBackground) &&
      Objects.deepEquals(provider, other.provider) &&
      Objects.deepEquals(mocked, other.mocked) &&
      Objects.deepEquals(recordedAt, other.recordedAt) &&
      Objects.deepEquals(activity, other.activity) &&
      Objects.deepEquals(battery, other.battery) &&
      Objects.deepEquals(coords, other.coords) &&
      Objects.deepEquals(timestamp, other.timestamp)
  }

  /**
   * Hashes the same ten values that equals compares, so equal objects always give equal hashes.
   */
  override fun hashCode(): Int =
    arrayOf<Any?>(
      id,
      source,
      isFromBackground,
      provider,
      mocked,
      recordedAt,
      activity,
      battery,
      coords,
      timestamp
    ).contentDeepHashCode()

  companion object {
    /**
     * Constructs a new instance of BackgroundLocation from C++, with all values.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      id: String?,
      source: BackgroundLocationSource,
      isFromBackground: Boolean,
      provider: LocationProviderUsed?,
      mocked: Boolean?,
      recordedAt: Double,
      activity: DetectedActivity?,
      battery: BatterySnapshot?,
      coords: GeolocationCoordinates,
      timestamp: Double
    ): BackgroundLocation =
      BackgroundLocation(
        id,
        source,
        isFromBackground,
        provider,
        mocked,
        recordedAt,
        activity,
        battery,
        coords,
        timestamp
      )
  }
}
