/*
 * Activity kinds with explicit integer values that currently equal their declaration order, from
 * UNKNOWN at 0 through TILTING at 7.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
public enum class DetectedActivityType(
  @DoNotStrip
  @Keep
  public val value: Int
) {
  UNKNOWN(0),
  RUNNING(1),
  STILL(2),
  WALKING(3),
  ONFOOT(4),
  ONBICYCLE(5),
  INVEHICLE(6),
  TILTING(7);
  companion object
}
