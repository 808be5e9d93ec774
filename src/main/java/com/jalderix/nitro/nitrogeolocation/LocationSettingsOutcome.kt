/*
 * Names the four outcomes of a location settings check.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("KotlinJniMissingFunction")
enum class LocationSettingsOutcome(@Keep @DoNotStrip val value: Int) {
  @DoNotStrip
  SATISFIED(0),

  @DoNotStrip
  CANCELLED(1),

  @DoNotStrip
  UNAVAILABLE(2),

  @DoNotStrip
  ACTIVITYMISSING(3);

  companion object
}
