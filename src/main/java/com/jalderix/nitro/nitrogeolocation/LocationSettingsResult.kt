/*
 * Pairs a settings outcome with a provider status, both non-null, with equality and hashing
 * written out over the two fields and a static fromCpp builder that passes them to the constructor
 * unchanged.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class LocationSettingsResult(
  @Keep
  @DoNotStrip
  val outcome: LocationSettingsOutcome,
  @Keep
  @DoNotStrip
  val providerStatus: LocationProviderStatus
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocationSettingsResult) return false
    // The enum outcome compares by identity through deepEquals, while providerStatus uses its own
    // equals.
    return Objects.deepEquals(outcome, other.outcome) &&
      Objects.deepEquals(providerStatus, other.providerStatus)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(outcome, providerStatus).contentDeepHashCode()
  }

  companion object {
    @DoNotStrip
    @Keep
    @JvmStatic
    @Suppress("unused")
    private fun fromCpp(
      outcome: LocationSettingsOutcome,
      providerStatus: LocationProviderStatus
    ): LocationSettingsResult {
      return LocationSettingsResult(
        outcome,
        providerStatus
      )
    }
  }
}
