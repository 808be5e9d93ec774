/*
 * Records one activity detection, made of its kind, a confidence number and a timestamp, built by
 * native code through the static factory in the companion.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class DetectedActivity(
  @DoNotStrip
  @Keep
  val type: DetectedActivityType,
  @DoNotStrip
  @Keep
  val confidence: Double,
  @DoNotStrip
  @Keep
  val timestamp: Double
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DetectedActivity) return false
    // Both Doubles go through boxed equals, so a NaN confidence equals another NaN, while 0.0 and
    // -0.0 differ.
    return Objects.deepEquals(type, other.type) && Objects.deepEquals(confidence, other.confidence)
      && Objects.deepEquals(timestamp, other.timestamp)
  }

  override fun hashCode(): Int {
    // Hashes the same three fields that equals checks.
    return arrayOf<Any?>(type, confidence, timestamp).contentDeepHashCode()
  }

  companion object {
    // Kept for lookup from native code.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      type: DetectedActivityType,
      confidence: Double,
      timestamp: Double
    ): DetectedActivity {
      return DetectedActivity(
        type = type,
        confidence = confidence,
        timestamp = timestamp
      )
    }
  }
}
