/*
 * Adapts a Kotlin lambda to the LocationSettingsResult callback interface; each invoke runs the
 * lambda once with the given result and returns its Unit result.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_LocationSettingsResult_java (
  private val function: (result: LocationSettingsResult) -> Unit
): Func_void_LocationSettingsResult {
  @f5.a_2
  @Keep
  override fun invoke(result: LocationSettingsResult): Unit {
    val __result = function(result)
    return __result
  }
}
