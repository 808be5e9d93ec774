/*
 * Adapts a Kotlin lambda to the LocationProviderStatus callback interface; each invoke runs the
 * lambda once with the given status and returns its Unit result.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_LocationProviderStatus_java (
  private val function: (status: LocationProviderStatus) -> Unit
): Func_void_LocationProviderStatus {
  @f5.a_2
  @Keep
  override fun invoke(status: LocationProviderStatus): Unit {
    val __result = function(status)
    return __result
  }
}
