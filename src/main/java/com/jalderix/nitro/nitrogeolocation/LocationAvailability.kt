/*
 * Describes whether location is available, with an optional reason text, as an immutable value. It
 * is compared and hashed over both fields and built by a static factory.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

@Keep
data class LocationAvailability(
  @Keep
  val available: Boolean,
  @Keep
  val reason: String?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocationAvailability) return false
    // The reason may be null on either side; null matches only null, and strings compare by
    // content.
    return Objects.deepEquals(available, other.available) && Objects.deepEquals(reason, other.reason)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(available, reason).contentDeepHashCode()
  }

  companion object {
    // Invoked from native code.
    @Suppress("RedundantVisibilityModifier", "UNUSED_PARAMETER")
    @Keep
    @JvmStatic
    private fun fromCpp(available: Boolean, reason: String?): LocationAvailability {
      @Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
      return LocationAvailability(available, reason)
    }
  }
}
