/*
 * Holds a geolocation error built by native code: a numeric code and a message, alongside
 * PERMISSION_DENIED, POSITION_UNAVAILABLE and TIMEOUT values that each instance carries for
 * comparing against code.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
data class CompatGeolocationError(
  @Keep
  @DoNotStrip
  val code: Double,
  @Keep
  @DoNotStrip
  val message: String,
  @Keep
  @DoNotStrip
  val PERMISSION_DENIED: Double,
  @Keep
  @DoNotStrip
  val POSITION_UNAVAILABLE: Double,
  @Keep
  @DoNotStrip
  val TIMEOUT: Double
) {
  /**
   * Arguments are passed by position, so the four Double parameters must stay in constructor
   * order; a swap still compiles.
   */
  companion object {
    // Entry point used by the native side to construct instances.
    @JvmStatic
    @Keep
    @DoNotStrip
    private fun fromCpp(
      code: Double,
      message: String,
      PERMISSION_DENIED: Double,
      POSITION_UNAVAILABLE: Double,
      TIMEOUT: Double
    ): CompatGeolocationError = CompatGeolocationError(code, message, PERMISSION_DENIED, POSITION_UNAVAILABLE, TIMEOUT)
  }
}
