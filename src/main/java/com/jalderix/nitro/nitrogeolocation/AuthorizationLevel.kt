/*
 * Lists three authorization levels, each carrying a fixed Int code from 0 to 2.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import f5.a_2

@Keep
@a_2
enum class AuthorizationLevel(@Keep @a_2 val value: Int) {
  ALWAYS(0),
  WHENINUSE(1),
  AUTO(2);

  companion object
}
