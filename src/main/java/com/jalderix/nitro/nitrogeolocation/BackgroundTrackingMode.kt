/*
 * Three tracking modes, each paired with a fixed Int code from 0 to 2.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
enum class BackgroundTrackingMode(@Keep @f5.a_2 val value: Int) {
  CONTINUOUS(0),
  SIGNIFICANTCHANGES(1),
  ACTIVITYAWARE(2);
  companion object
}
