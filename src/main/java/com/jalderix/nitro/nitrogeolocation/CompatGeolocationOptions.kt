/*
 * Carries location request options built by native code as one immutable value. Every field is
 * nullable, so any subset may be set, and the code that reads the options decides how a null is
 * treated.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Keep and DoNotStrip stop code shrinkers from removing or renaming this class and its fields,
 * which only native code references.
 */
@Keep
@DoNotStrip
data class CompatGeolocationOptions(
  @Keep
  @DoNotStrip
  val timeout: Double?,
  @Keep
  @DoNotStrip
  val maximumAge: Double?,
  @Keep
  @DoNotStrip
  val enableHighAccuracy: Boolean?,
  @Keep
  @DoNotStrip
  val accuracy: LocationAccuracyOptions?,
  @Keep
  @DoNotStrip
  val interval: Double?,
  @Keep
  @DoNotStrip
  val fastestInterval: Double?,
  @Keep
  @DoNotStrip
  val distanceFilter: Double?,
  @Keep
  @DoNotStrip
  val useSignificantChanges: Boolean?,
  @Keep
  @DoNotStrip
  val activityType: IOSActivityType?,
  @Keep
  @DoNotStrip
  val pausesLocationUpdatesAutomatically: Boolean?,
  @Keep
  @DoNotStrip
  val showsBackgroundLocationIndicator: Boolean?
) {
  /**
   * fromCpp passes its eleven arguments by position. Timeout, maximumAge, interval,
   * fastestInterval and distanceFilter are all Double?, so swapping two of them would still
   * compile but silently mislabel the values.
   */
  companion object {
    // Entry point used by the native side to construct instances.
    @JvmStatic
    @Keep
    @DoNotStrip
    private fun fromCpp(
      timeout: Double?,
      maximumAge: Double?,
      enableHighAccuracy: Boolean?,
      accuracy: LocationAccuracyOptions?,
      interval: Double?,
      fastestInterval: Double?,
      distanceFilter: Double?,
      useSignificantChanges: Boolean?,
      activityType: IOSActivityType?,
      pausesLocationUpdatesAutomatically: Boolean?,
      showsBackgroundLocationIndicator: Boolean?
    ): CompatGeolocationOptions = CompatGeolocationOptions(timeout, maximumAge, enableHighAccuracy, accuracy, interval, fastestInterval, distanceFilter, useSignificantChanges, activityType, pausesLocationUpdatesAutomatically, showsBackgroundLocationIndicator)
  }
}
