/*
 * Adapts a Kotlin lambda to the GeolocationResponse callback interface; each invoke runs the
 * wrapped lambda once with the given position and returns its Unit result.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_GeolocationResponse_java (
  private val function: (position: GeolocationResponse) -> Unit
): Func_void_GeolocationResponse {
  @f5.a_2
  @Keep
  override fun invoke(position: GeolocationResponse): Unit {
    val __result = function(position)
    return __result
  }
}
