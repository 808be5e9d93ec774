/*
 * Wraps a coordinates value with its timestamp and an optional mock flag and provider, as built by
 * native code through fromCpp. The nested coordinates are compared and hashed through their own
 * overrides.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class GeolocationResponse(
  @DoNotStrip @Keep val coords: GeolocationCoordinates,
  @DoNotStrip @Keep val timestamp: Double,
  @DoNotStrip @Keep val mocked: Boolean?,
  @DoNotStrip @Keep val provider: LocationProviderUsed?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GeolocationResponse) return false
    // Comparing the timestamp as a boxed Double means that two NaN timestamps match and that 0.0
    // differs from -0.0; a null mocked or provider matches only null.
    return Objects.deepEquals(coords, other.coords) && Objects.deepEquals(timestamp, other.timestamp)
      && Objects.deepEquals(mocked, other.mocked) && Objects.deepEquals(provider, other.provider)
  }

  override fun hashCode(): Int {
    // Uses the same four fields as equals and relies on the coordinates' own hashCode for the
    // nested value.
    return arrayOf(coords, timestamp, mocked, provider).contentDeepHashCode()
  }

  companion object {
    // Called from native code to construct an instance.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(coords: GeolocationCoordinates, timestamp: Double, mocked: Boolean?, provider: LocationProviderUsed?): GeolocationResponse {
      return GeolocationResponse(coords, timestamp, mocked, provider)
    }
  }
}
