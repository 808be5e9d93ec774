/*
 * Reports two non-null background-location flags as an immutable pair. Equality and hashing cover
 * both flags, and a static factory takes them in declaration order.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

@Keep
data class IOSBackgroundLocationStatus(
  @Keep
  val allowsBackgroundLocationUpdates: Boolean,
  @Keep
  val significantChangesEnabled: Boolean
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is IOSBackgroundLocationStatus) return false
    // Both flags are non-null Booleans, so deepEquals here reduces to a plain value comparison
    // after boxing.
    return Objects.deepEquals(allowsBackgroundLocationUpdates, other.allowsBackgroundLocationUpdates) &&
      Objects.deepEquals(significantChangesEnabled, other.significantChangesEnabled)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(allowsBackgroundLocationUpdates, significantChangesEnabled).contentDeepHashCode()
  }

  companion object {
    // Invoked from native code.
    @Suppress("RedundantVisibilityModifier", "UNUSED_PARAMETER")
    @Keep
    @JvmStatic
    private fun fromCpp(allowsBackgroundLocationUpdates: Boolean, significantChangesEnabled: Boolean): IOSBackgroundLocationStatus {
      // Arguments pass straight through in declaration order; swapping them would silently
      // exchange the two flags, since both are Boolean.
      @Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
      return IOSBackgroundLocationStatus(allowsBackgroundLocationUpdates, significantChangesEnabled)
    }
  }
}
