/*
 * Holds one compass reading as an immutable value created by native code via fromCpp, with
 * magnetic heading and timestamp always present and true heading and accuracy optional. Equality
 * and hashing follow boxed Double rules.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class Heading(
  @DoNotStrip @Keep val magneticHeading: Double,
  @DoNotStrip @Keep val trueHeading: Double?,
  @DoNotStrip @Keep val accuracy: Double?,
  @DoNotStrip @Keep val timestamp: Double
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Heading) return false
    // A reading without a true heading never equals one that has it, even when every other field
    // matches.
    return Objects.deepEquals(magneticHeading, other.magneticHeading) && Objects.deepEquals(trueHeading, other.trueHeading)
      && Objects.deepEquals(accuracy, other.accuracy) && Objects.deepEquals(timestamp, other.timestamp)
  }

  override fun hashCode(): Int {
    return arrayOf(magneticHeading, trueHeading, accuracy, timestamp).contentDeepHashCode()
  }

  companion object {
    // Called from native code to construct an instance.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(magneticHeading: Double, trueHeading: Double?, accuracy: Double?, timestamp: Double): Heading {
      return Heading(magneticHeading, trueHeading, accuracy, timestamp)
    }
  }
}
