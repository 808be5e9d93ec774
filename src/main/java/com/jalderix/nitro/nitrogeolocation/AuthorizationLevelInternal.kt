/*
 * Repeats AuthorizationLevel's three constants and their Int codes 0 to 2 as a separate type.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import f5.a_2

@Keep
@a_2
enum class AuthorizationLevelInternal(@Keep @a_2 val value: Int) {
  ALWAYS(0),
  WHENINUSE(1),
  AUTO(2);

  companion object
}
