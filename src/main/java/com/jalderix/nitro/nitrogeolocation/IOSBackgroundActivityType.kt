package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * iOS Background Activity Type
 * Activity types for background location updates.
 */
@DoNotStrip
@Keep
enum class IOSBackgroundActivityType(@DoNotStrip @Keep val value: Int) {
  /**
   * Other or unknown activity type
   */
  OTHER(0),
  /**
   * Automotive navigation (driving)
   */
  AUTOMOTIVENAVIGATION(1),
  /**
   * Fitness tracking (running, cycling)
   */
  FITNESS(2),
  /**
   * Other navigation activity
   */
  OTHERNAVIGATION(3),
  /**
   * Airborne activity (flying)
   */
  AIRBORNE(4);

  /**
   * Numbering matches IOSActivityType, but the types are distinct and one cannot be passed for the
   * other.
   */
  companion object
}
