/*
 * Pairs each permission state with a fixed integer in value, from GRANTED 0 through UNDETERMINED
 * 3.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import f5.a_2

/**
 * A runtime permission's state. Codes are set by hand, so reordering never changes a value.
 */
@Keep
@a_2
enum class PermissionStatus(@Keep @a_2 val value: Int) {
  GRANTED(0),
  DENIED(1),
  RESTRICTED(2),
  UNDETERMINED(3);

  companion object
}
