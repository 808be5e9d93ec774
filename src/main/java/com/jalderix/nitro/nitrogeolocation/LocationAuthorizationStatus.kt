/*
 * Lists authorization states, each carrying an explicit integer code from 0 to 4.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
enum class LocationAuthorizationStatus(@Keep val value: Int) {
  ALWAYS(0),
  WHENINUSE(1),
  DENIED(2),
  RESTRICTED(3),
  UNDETERMINED(4);

  companion object
}
