package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * IOS Location Accuracy Presets
 * Pre-configured accuracy levels for different use cases.
 */
@DoNotStrip
@Keep
enum class IOSAccuracyPreset(@DoNotStrip @Keep val value: Int) {
  /**
   * Highest possible accuracy, optimized for navigation
   */
  BESTFORNAVIGATION(0),
  /**
   * Highest accuracy for most use cases
   */
  BEST(1),
  /**
   * Accuracy within 10 meters
   */
  NEARESTTENMETERS(2),
  /**
   * Accuracy within 100 meters
   */
  HUNDREDMETERS(3),
  /**
   * Accuracy within 1 kilometer
   */
  KILOMETER(4),
  /**
   * Accuracy within 3 kilometers
   */
  THREEKILOMETERS(5),
  /**
   * Reduced accuracy
   */
  REDUCED(6);

  /**
   * Each value equals its entry's ordinal, 0 to 6. Reordering entries would split the two. The
   * empty companion lets extension functions hang off IOSAccuracyPreset itself.
   */
  companion object
}
