package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Which Android location provider to use for background updates.
 */
@DoNotStrip
@Keep
enum class AndroidBackgroundProvider(@DoNotStrip @Keep val value: Int) {
  /**
   * AUTO is code 0, and the explicit codes, not declaration order, define value.
   */
  AUTO(0),
  PLAYSERVICES(1),
  ANDROID_PLATFORM(2);

  companion object
}
