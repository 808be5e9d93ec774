/*
 * Built by PositionEngine.providerStatus(). getProviderStatus returns it whole, hasServicesEnabled
 * reads only locationServicesEnabled, and LocationSettingsRequester attaches a fresh one to every
 * settings result.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Whether location services as a whole, and the GPS and network providers, are switched on.
 */
@Keep
@DoNotStrip
data class LocationProviderStatus(
  @Keep
  @DoNotStrip
  val locationServicesEnabled: Boolean,
  @Keep
  @DoNotStrip
  val gpsAvailable: Boolean,
  @Keep
  @DoNotStrip
  val networkAvailable: Boolean
) {
  companion object {
    // Entry point used by the native side to construct instances.
    @JvmStatic
    @Keep
    @DoNotStrip
    @Suppress("unused")
    private fun fromCpp(
      locationServicesEnabled: Boolean,
      gpsAvailable: Boolean,
      networkAvailable: Boolean
    ): LocationProviderStatus = LocationProviderStatus(locationServicesEnabled, gpsAvailable, networkAvailable)
  }
}
