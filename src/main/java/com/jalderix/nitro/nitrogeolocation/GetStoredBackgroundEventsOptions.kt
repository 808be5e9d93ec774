/*
 * Carries optional filters for a query of stored background events and is received from native
 * code via fromCpp. Because one field is an array, equality and hashing are overridden to compare
 * contents rather than array identity.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class GetStoredBackgroundEventsOptions(
  @DoNotStrip @Keep val types: Array<BackgroundEventType>?,
  @DoNotStrip @Keep val limit: Double?,
  @DoNotStrip @Keep val since: Double?,
  @DoNotStrip @Keep val includeDelivered: Boolean?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetStoredBackgroundEventsOptions) return false
    // deepEquals compares the types arrays element by element, so two separately built arrays
    // holding the same events in the same order match; order matters, and a null array equals only
    // null.
    return Objects.deepEquals(types, other.types) && Objects.deepEquals(limit, other.limit)
      && Objects.deepEquals(since, other.since)
      && Objects.deepEquals(includeDelivered, other.includeDelivered)
  }

  override fun hashCode(): Int {
    // contentDeepHashCode descends into the nested types array and hashes its elements, which
    // keeps the hash consistent with the content-based equals above.
    return arrayOf(types, limit, since, includeDelivered).contentDeepHashCode()
  }

  companion object {
    // Called from native code to construct an instance.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(types: Array<BackgroundEventType>?, limit: Double?, since: Double?, includeDelivered: Boolean?): GetStoredBackgroundEventsOptions {
      return GetStoredBackgroundEventsOptions(types, limit, since, includeDelivered)
    }
  }
}
