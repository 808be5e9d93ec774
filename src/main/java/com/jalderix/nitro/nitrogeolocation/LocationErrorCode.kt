/*
 * Enumerates location error kinds; each integer value equals the constant's declaration position,
 * 0 through 5.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
enum class LocationErrorCode(@Keep val value: Int) {
  INTERNALERROR(0),
  PERMISSIONDENIED(1),
  POSITIONUNAVAILABLE(2),
  TIMEOUT(3),
  PLAYSERVICESUNAVAILABLE(4),
  SETTINGSNOTSATISFIED(5);

  companion object
}
