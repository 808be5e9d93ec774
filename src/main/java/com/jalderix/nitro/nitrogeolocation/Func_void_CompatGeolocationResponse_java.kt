/*
 * Adapts a Kotlin lambda to the CompatGeolocationResponse callback interface; invoke runs the
 * lambda with the given position and returns its Unit result.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_CompatGeolocationResponse_java (
  private val function: (position: CompatGeolocationResponse) -> Unit
): Func_void_CompatGeolocationResponse {
  @f5.a_2
  @Keep
  override fun invoke(position: CompatGeolocationResponse): Unit {
    val __result = function(position)
    return __result
  }
}
