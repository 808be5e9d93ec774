/*
 * Holds a reverse-geocoded address as seven nullable text fields, which native code builds through
 * a private static factory on the companion object.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * The annotations on the class and each property stop the shrinker from removing or renaming them,
 * so native code can still find them by name.
 */
@DoNotStrip
@Keep
data class ReverseGeocodedAddress(
  @DoNotStrip
  @Keep
  val country: String?,
  @DoNotStrip
  @Keep
  val region: String?,
  @DoNotStrip
  @Keep
  val city: String?,
  @DoNotStrip
  @Keep
  val district: String?,
  @DoNotStrip
  @Keep
  val street: String?,
  @DoNotStrip
  @Keep
  val postalCode: String?,
  @DoNotStrip
  @Keep
  val formattedAddress: String?
) {
  companion object {
    // Called from native code to construct an instance.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      country: String?,
      region: String?,
      city: String?,
      district: String?,
      street: String?,
      postalCode: String?,
      formattedAddress: String?
    ): ReverseGeocodedAddress {
      // Arguments pass straight through in declaration order; any of them may be null, and none is
      // checked or defaulted.
      return ReverseGeocodedAddress(
        country,
        region,
        city,
        district,
        street,
        postalCode,
        formattedAddress
      )
    }
  }
}
