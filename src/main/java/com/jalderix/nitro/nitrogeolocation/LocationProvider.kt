/*
 * HybridNitroGeolocationCompat picks a constant by its value and stores it in
 * PositionEngine.provider.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import f5.a_2

/**
 * Which location backend the module uses: Google Play services' fused provider, or the platform's
 * LocationManager. Values are stable; keep the numbers when reordering.
 */
@Keep
@a_2
enum class LocationProvider(@Keep @a_2 val value: Int) {
  PLAYSERVICES(0),
  ANDROID_PLATFORM(1),
  AUTO(2);

  companion object
}
