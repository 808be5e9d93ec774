/*
 * Each kind carries a fixed int in value, 0 to 5 in declaration order, so value equals ordinal.
 * The annotations keep the names and values through code shrinking.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * What a background event carries: a location, a geofence transition, a detected activity, a pause
 * or resume of tracking, an error, or a tapped notification action.
 */
@DoNotStrip
@Keep
enum class BackgroundEventType(@DoNotStrip @Keep val value: Int) {
  LOCATION(0),
  GEOFENCE(1),
  ACTIVITY(2),
  LIFECYCLE(3),
  ERROR(4),
  NOTIFICATIONACTION(5);

  companion object
}
