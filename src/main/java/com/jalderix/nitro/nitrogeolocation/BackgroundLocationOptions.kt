package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * How background tracking runs (times in milliseconds, distances in metres; null means the
 * default), with the platform options and the HTTP sync target.
 */
@Keep
@DoNotStrip
data class BackgroundLocationOptions(
  /** CONTINUOUS when unset; ACTIVITYAWARE also runs activity recognition. */
  @DoNotStrip @Keep val mode: BackgroundTrackingMode?,
  /** GPS-level accuracy; true when unset. */
  @DoNotStrip @Keep val enableHighAccuracy: Boolean?,
  /** Time between updates. */
  @DoNotStrip @Keep val interval: Double?,
  /** Fastest accepted update rate. */
  @DoNotStrip @Keep val fastestInterval: Double?,
  /** Minimum movement between updates. */
  @DoNotStrip @Keep val distanceFilter: Double?,
  /** Activity recognition run with tracking when enabled. */
  @DoNotStrip @Keep val activityRecognition: ActivityRecognitionOptions?,
  /** Where syncStoredLocations posts the stored locations. */
  @DoNotStrip @Keep val sync: BackgroundHttpSyncOptions?,
  @DoNotStrip @Keep val android: AndroidBackgroundLocationOptions?,
  @DoNotStrip @Keep val ios: IOSBackgroundLocationOptions?
)
