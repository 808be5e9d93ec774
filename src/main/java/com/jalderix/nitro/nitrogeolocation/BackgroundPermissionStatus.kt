/*
 * Each constant carries a fixed Int code, 0 to 3, in declaration order.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

/**
 * Background location permission status
 */
@Keep
@f5.a_2
enum class BackgroundPermissionStatus(@Keep @f5.a_2 val value: Int) {
  GRANTED(0),
  DENIED(1),
  RESTRICTED(2),
  UNDETERMINED(3);
  companion object
}
