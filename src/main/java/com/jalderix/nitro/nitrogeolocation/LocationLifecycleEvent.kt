/*
 * Records a lifecycle state together with a Double timestamp as an immutable value. It is compared
 * and hashed over both fields and built by a static factory.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

@Keep
data class LocationLifecycleEvent(
  @Keep
  val state: com.jalderix.nitro.nitrogeolocation.LocationLifecycleState,
  @Keep
  val timestamp: Double
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocationLifecycleEvent) return false
    // Timestamps compare through Double.equals, so values must match exactly, and a NaN timestamp
    // equals another NaN.
    return Objects.deepEquals(state, other.state) && Objects.deepEquals(timestamp, other.timestamp)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(state, timestamp).contentDeepHashCode()
  }

  companion object {
    // Invoked from native code.
    @Suppress("RedundantVisibilityModifier", "UNUSED_PARAMETER")
    @Keep
    @JvmStatic
    private fun fromCpp(state: com.jalderix.nitro.nitrogeolocation.LocationLifecycleState, timestamp: Double): LocationLifecycleEvent {
      @Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
      return LocationLifecycleEvent(state, timestamp)
    }
  }
}
