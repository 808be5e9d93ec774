/*
 * Each constant carries a fixed number in value, from FUSED at 0 to UNKNOWN at 4.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import f5.a_2

/**
 * The provider a position came from; UNKNOWN when its name is none of the others.
 */
@Keep
@a_2
enum class LocationProviderUsed(@Keep @a_2 val value: Int) {
  FUSED(0),
  NETWORK(1),
  GPS(2),
  PASSIVE(3),
  UNKNOWN(4);

  companion object
}
