/*
 * Carries six optional location settings, any of which may be null, with equality and hashing
 * written out over all of them. The static fromCpp builder hands its arguments to the constructor
 * unchanged, in declaration order.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class LocationSettingsOptions(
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
  val alwaysShow: Boolean?,
  @Keep
  @DoNotStrip
  val needBle: Boolean?
) {
  /**
   * Uses Objects.deepEquals per field, so two nulls match and boxed doubles compare by
   * Double.equals: NaN equals NaN, but 0.0 differs from -0.0.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocationSettingsOptions) return false
    return Objects.deepEquals(accuracy, other.accuracy) &&
      Objects.deepEquals(interval, other.interval) &&
      Objects.deepEquals(fastestInterval, other.fastestInterval) &&
      Objects.deepEquals(distanceFilter, other.distanceFilter) &&
      Objects.deepEquals(alwaysShow, other.alwaysShow) &&
      Objects.deepEquals(needBle, other.needBle)
  }

  override fun hashCode(): Int {
    // Hashes the same fields as equals, so equal instances get equal hash codes.
    return arrayOf<Any?>(accuracy, interval, fastestInterval, distanceFilter, alwaysShow, needBle).contentDeepHashCode()
  }

  companion object {
    /**
     * Has no Kotlin caller; the keep annotations stop code shrinking from removing or renaming it.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    @Suppress("unused")
    private fun fromCpp(
      accuracy: LocationAccuracyOptions?,
      interval: Double?,
      fastestInterval: Double?,
      distanceFilter: Double?,
      alwaysShow: Boolean?,
      needBle: Boolean?
    ): LocationSettingsOptions {
      return LocationSettingsOptions(
        accuracy,
        interval,
        fastestInterval,
        distanceFilter,
        alwaysShow,
        needBle
      )
    }
  }
}
