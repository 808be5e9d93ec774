/*
 * The conversion to LocationProvider relies on each value equalling its twin's. A changed number
 * would map to the wrong provider or to none.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import f5.a_2

/**
 * Uses the same numbers as LocationProvider, so matching by value maps each provider to its
 * namesake.
 */
@Keep
@a_2
enum class LocationProviderInternal(@Keep @a_2 val value: Int) {
  PLAYSERVICES(0),
  ANDROID_PLATFORM(1),
  AUTO(2);

  companion object
}
