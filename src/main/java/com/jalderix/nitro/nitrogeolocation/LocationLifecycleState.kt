/*
 * Two lifecycle states, paused and resumed, coded as 0 and 1.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
enum class LocationLifecycleState(@Keep val value: Int) {
  PAUSED(0),
  RESUMED(1);

  companion object
}
