/*
 * Each source carries a fixed int in value equal to its ordinal, and the annotations keep it
 * through code shrinking.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Where a background location came from: the tracking service's updates or a geofence trigger.
 */
@DoNotStrip
@Keep
enum class BackgroundLocationSource(@DoNotStrip @Keep val value: Int) {
  FOREGROUNDSERVICE(0),
  GEOFENCE(1);

  companion object
}
