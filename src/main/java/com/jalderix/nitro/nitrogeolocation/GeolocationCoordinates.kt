/*
 * Holds one position fix as an immutable value passed between Kotlin and native code, which builds
 * instances through the private static factory in the companion. Equality and hashing are written
 * by hand over all seven fields, so both follow the boxed-value rules of java.util.Objects and
 * Double.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class GeolocationCoordinates(
  @DoNotStrip @Keep val latitude: Double,
  @DoNotStrip @Keep val longitude: Double,
  @DoNotStrip @Keep val altitude: NullableDouble?,
  @DoNotStrip @Keep val accuracy: Double,
  @DoNotStrip @Keep val altitudeAccuracy: NullableDouble?,
  @DoNotStrip @Keep val heading: NullableDouble?,
  @DoNotStrip @Keep val speed: NullableDouble?
) {
  /**
   * Each field is compared with Objects.deepEquals, which for boxed doubles uses Double.equals:
   * two NaN latitudes count as equal, while 0.0 and -0.0 do not, unlike the == operator on
   * primitives.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GeolocationCoordinates) return false
    return Objects.deepEquals(latitude, other.latitude) && Objects.deepEquals(longitude, other.longitude)
      && Objects.deepEquals(altitude, other.altitude)
      && Objects.deepEquals(accuracy, other.accuracy)
      && Objects.deepEquals(altitudeAccuracy, other.altitudeAccuracy)
      && Objects.deepEquals(heading, other.heading) && Objects.deepEquals(speed, other.speed)
  }

  override fun hashCode(): Int {
    // Hashes the same seven values in the same order that equals compares them, so instances equal
    // there get equal hashes; a null optional field contributes 0.
    return arrayOf(latitude, longitude, altitude, accuracy, altitudeAccuracy, heading, speed).contentDeepHashCode()
  }

  companion object {
    // Called from native code to construct an instance.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(latitude: Double, longitude: Double, altitude: NullableDouble?, accuracy: Double, altitudeAccuracy: NullableDouble?, heading: NullableDouble?, speed: NullableDouble?): GeolocationCoordinates {
      // Arguments are passed straight through in declaration order with no range check, so values
      // from native code are stored as given.
      return GeolocationCoordinates(latitude, longitude, altitude, accuracy, altitudeAccuracy, heading, speed)
    }
  }
}
