/*
 * Pairs an optional Android accuracy preset with an optional iOS one in an immutable value. It is
 * compared and hashed over both fields and built by a static factory with the same parameters.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

@Keep
data class LocationAccuracyOptions(
  @Keep
  val android: com.jalderix.nitro.nitrogeolocation.AndroidAccuracyPreset?,
  @Keep
  val ios: com.jalderix.nitro.nitrogeolocation.IOSAccuracyPreset?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocationAccuracyOptions) return false
    // Either side may be null and two nulls count as equal, so options that set only one platform
    // still compare correctly.
    return Objects.deepEquals(android, other.android) && Objects.deepEquals(ios, other.ios)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(android, ios).contentDeepHashCode()
  }

  companion object {
    // Invoked from native code.
    @Suppress("RedundantVisibilityModifier", "UNUSED_PARAMETER")
    @Keep
    @JvmStatic
    private fun fromCpp(android: com.jalderix.nitro.nitrogeolocation.AndroidAccuracyPreset?, ios: com.jalderix.nitro.nitrogeolocation.IOSAccuracyPreset?): LocationAccuracyOptions {
      @Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
      return LocationAccuracyOptions(android, ios)
    }
  }
}
