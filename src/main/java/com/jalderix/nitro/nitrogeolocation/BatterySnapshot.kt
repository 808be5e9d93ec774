package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

/**
 * Both fields are nullable, so a reading may lack the level, the charging state, or both.
 */
@Keep
@DoNotStrip
data class BatterySnapshot(
  @Keep
  @DoNotStrip
  val level: Double?,
  @Keep
  @DoNotStrip
  val isCharging: Boolean?
) {
  companion object {
    // Entry point used by the native side to construct instances.
    @JvmStatic
    @Keep
    @DoNotStrip
    private fun fromCpp(
      level: Double?,
      isCharging: Boolean?
    ): BatterySnapshot = BatterySnapshot(level, isCharging)
  }
}
