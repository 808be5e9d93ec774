package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Android-specific accuracy tiers, from highest accuracy to passive.
 */
@DoNotStrip
@Keep
enum class AndroidAccuracyPreset(@DoNotStrip @Keep val value: Int) {
  /**
   * Codes ascend as accuracy drops, from HIGH at 0 to PASSIVE at 3.
   */
  HIGH(0),
  BALANCED(1),
  LOW(2),
  PASSIVE(3);

  companion object
}
