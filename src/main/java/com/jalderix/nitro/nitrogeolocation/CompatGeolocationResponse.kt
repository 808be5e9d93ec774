/*
 * Immutable position reading that pairs coordinates with a timestamp; native code creates it
 * through the companion's static factory, and equality and hashing compare both fields by value.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class CompatGeolocationResponse(
  @DoNotStrip
  @Keep
  val coords: GeolocationCoordinates,
  @DoNotStrip
  @Keep
  val timestamp: Double
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CompatGeolocationResponse) return false
    // The timestamp is boxed here, so Double.equals applies: NaN matches NaN, while 0.0 and -0.0
    // count as different.
    return Objects.deepEquals(coords, other.coords) && Objects.deepEquals(timestamp, other.timestamp)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(coords, timestamp).contentDeepHashCode()
  }

  companion object {
    // Kept for lookup from native code.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(coords: GeolocationCoordinates, timestamp: Double): CompatGeolocationResponse {
      return CompatGeolocationResponse(coords = coords, timestamp = timestamp)
    }
  }
}
