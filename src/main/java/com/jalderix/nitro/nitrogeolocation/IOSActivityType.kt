package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * iOS Activity Types
 * Defines the type of activity for location updates.
 */
@DoNotStrip
@Keep
enum class IOSActivityType(@DoNotStrip @Keep val value: Int) {
  /**
   * Other or unknown activity type
   */
  OTHER(0),
  /**
   * Automotive navigation (driving)
   */
  AUTOMOTIVENAVIGATION(1),
  /**
   * Fitness tracking (walking, running, cycling)
   */
  FITNESS(2),
  /**
   * Other navigation (boating, etc.)
   */
  OTHERNAVIGATION(3),
  /**
   * Airborne activity
   */
  AIRBORNE(4);

  /**
   * Values run 0 to 4 and match ordinals. The empty companion allows extensions on IOSActivityType
   * itself.
   */
  companion object
}
