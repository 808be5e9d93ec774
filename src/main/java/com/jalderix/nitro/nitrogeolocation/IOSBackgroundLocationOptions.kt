/*
 * Carries optional background-location settings as an immutable value. Every field is nullable, so
 * an unset option stays distinct from false or zero. Equality and hashing are overridden field by
 * field over the same six values. The companion's static factory builds an instance from the same
 * arguments in the same order.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

@Keep
data class IOSBackgroundLocationOptions(
  @Keep
  val activityType: com.jalderix.nitro.nitrogeolocation.IOSBackgroundActivityType?,
  @Keep
  val pausesLocationUpdatesAutomatically: Boolean?,
  @Keep
  val showsBackgroundLocationIndicator: Boolean?,
  @Keep
  val useSignificantChanges: Boolean?,
  @Keep
  val deferredUpdatesDistance: Double?,
  @Keep
  val deferredUpdatesInterval: Double?
) {
  /**
   * Compares all six fields with Objects.deepEquals, so two nulls match. Boxed Doubles follow
   * Double.equals: NaN equals NaN, but 0.0 and -0.0 differ.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is IOSBackgroundLocationOptions) return false
    return Objects.deepEquals(activityType, other.activityType) &&
      Objects.deepEquals(pausesLocationUpdatesAutomatically, other.pausesLocationUpdatesAutomatically) &&
      Objects.deepEquals(showsBackgroundLocationIndicator, other.showsBackgroundLocationIndicator) &&
      Objects.deepEquals(useSignificantChanges, other.useSignificantChanges) &&
      Objects.deepEquals(deferredUpdatesDistance, other.deferredUpdatesDistance) &&
      Objects.deepEquals(deferredUpdatesInterval, other.deferredUpdatesInterval)
  }

  override fun hashCode(): Int {
    // Hashes the same six fields in the same order as equals, so equal instances get equal hashes;
    // a null entry contributes zero.
    return arrayOf<Any?>(activityType, pausesLocationUpdatesAutomatically, showsBackgroundLocationIndicator, useSignificantChanges, deferredUpdatesDistance, deferredUpdatesInterval).contentDeepHashCode()
  }

  companion object {
    // Invoked from native code.
    @Suppress("RedundantVisibilityModifier", "UNUSED_PARAMETER")
    @Keep
    @JvmStatic
    private fun fromCpp(
      activityType: com.jalderix.nitro.nitrogeolocation.IOSBackgroundActivityType?,
      pausesLocationUpdatesAutomatically: Boolean?,
      showsBackgroundLocationIndicator: Boolean?,
      useSignificantChanges: Boolean?,
      deferredUpdatesDistance: Double?,
      deferredUpdatesInterval: Double?
    ): IOSBackgroundLocationOptions {
      @Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
      return IOSBackgroundLocationOptions(activityType, pausesLocationUpdatesAutomatically, showsBackgroundLocationIndicator, useSignificantChanges, deferredUpdatesDistance, deferredUpdatesInterval)
    }
  }
}
