package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Location accuracy authorization granted by the user.
 *
 * - `reduced`: approximate location only.
 * - `full`: precise location.
 * - `unknown`: the platform does not report the distinction.
 */
@DoNotStrip
@Keep
enum class AccuracyAuthorization(@DoNotStrip @Keep val value: Int) {
  /**
   * Codes are explicit, so reordering entries leaves value unchanged; renumbering changes what
   * each integer means.
   */
  REDUCED(0),
  FULL(1),
  UNKNOWN(2);

  companion object
}
