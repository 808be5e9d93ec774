/*
 * Carries optional limit, time and inclusion filters for a query of stored background locations,
 * built by native code through fromCpp. Every field is nullable, so an instance with all nulls is
 * valid and equals any other all-null instance.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class GetStoredBackgroundLocationsOptions(
  @DoNotStrip @Keep val limit: Double?,
  @DoNotStrip @Keep val since: Double?,
  @DoNotStrip @Keep val includeDelivered: Boolean?,
  @DoNotStrip @Keep val includeSynced: Boolean?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetStoredBackgroundLocationsOptions) return false
    // Boxed values are compared with equals, so a limit of 10.0 matches 10.0, NaN matches NaN, and
    // 0.0 does not match -0.0.
    return Objects.deepEquals(limit, other.limit) && Objects.deepEquals(since, other.since)
      && Objects.deepEquals(includeDelivered, other.includeDelivered)
      && Objects.deepEquals(includeSynced, other.includeSynced)
  }

  override fun hashCode(): Int {
    // Follows the field order of equals; each null field hashes as 0.
    return arrayOf(limit, since, includeDelivered, includeSynced).contentDeepHashCode()
  }

  companion object {
    // Called from native code to construct an instance.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(limit: Double?, since: Double?, includeDelivered: Boolean?, includeSynced: Boolean?): GetStoredBackgroundLocationsOptions {
      return GetStoredBackgroundLocationsOptions(limit, since, includeDelivered, includeSynced)
    }
  }
}
