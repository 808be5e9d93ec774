/*
 * Holds four activity-recognition settings, each of which may be null on its own. equals, hashCode
 * and fromCpp all read the same four fields in the same order, so adding a field means updating
 * all three.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Options controlling Android activity recognition.
 */
@DoNotStrip
@Keep
data class ActivityRecognitionOptions(
  @DoNotStrip @Keep
  val enabled: Boolean?,
  @DoNotStrip @Keep
  val interval: Double?,
  @DoNotStrip @Keep
  val stopOnStill: Boolean?,
  @DoNotStrip @Keep
  val minimumConfidence: Double?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActivityRecognitionOptions) return false
    // Comparison is null-safe: null matches only null, so an interval of null and an interval of
    // 0.0 are unequal. Doubles compare by Double.equals, which treats NaN as equal to NaN but 0.0
    // as unequal to -0.0.
    return Objects.deepEquals(this.enabled, other.enabled) &&
      Objects.deepEquals(this.interval, other.interval) &&
      Objects.deepEquals(this.stopOnStill, other.stopOnStill) &&
      Objects.deepEquals(this.minimumConfidence, other.minimumConfidence)
  }

  override fun hashCode(): Int {
    // Null entries add 0 to the array hash, so unset options still hash consistently with equals.
    return arrayOf<Any?>(enabled, interval, stopOnStill, minimumConfidence).contentDeepHashCode()
  }

  companion object {
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      enabled: Boolean?,
      interval: Double?,
      stopOnStill: Boolean?,
      minimumConfidence: Double?
    ): ActivityRecognitionOptions {
      return ActivityRecognitionOptions(
        enabled,
        interval,
        stopOnStill,
        minimumConfidence
      )
    }
  }
}
