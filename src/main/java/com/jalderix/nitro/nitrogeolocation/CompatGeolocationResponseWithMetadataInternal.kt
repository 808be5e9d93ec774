/*
 * Position reading with metadata: coordinates, a timestamp, an optional mocked flag and the
 * provider used. Native code builds it through the companion's static factory, and equality and
 * hashing cover all four fields, so equal readings always hash alike.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class CompatGeolocationResponseWithMetadataInternal(
  @DoNotStrip
  @Keep
  val coords: GeolocationCoordinates,
  @DoNotStrip
  @Keep
  val timestamp: Double,
  @DoNotStrip
  @Keep
  val mocked: Boolean?,
  @DoNotStrip
  @Keep
  val provider: LocationProviderUsed
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CompatGeolocationResponseWithMetadataInternal) return false
    // Two null mocked flags count as equal, but null against false does not.
    return Objects.deepEquals(coords, other.coords) && Objects.deepEquals(timestamp, other.timestamp)
      && Objects.deepEquals(mocked, other.mocked) && Objects.deepEquals(provider, other.provider)
  }

  override fun hashCode(): Int {
    // Hashes the same four fields that equals checks, so equal objects hash alike; a null mocked
    // flag contributes zero.
    return arrayOf<Any?>(coords, timestamp, mocked, provider).contentDeepHashCode()
  }

  companion object {
    // Kept for lookup from native code.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      coords: GeolocationCoordinates,
      timestamp: Double,
      mocked: Boolean?,
      provider: LocationProviderUsed
    ): CompatGeolocationResponseWithMetadataInternal {
      return CompatGeolocationResponseWithMetadataInternal(
        coords = coords,
        timestamp = timestamp,
        mocked = mocked,
        provider = provider
      )
    }
  }
}
