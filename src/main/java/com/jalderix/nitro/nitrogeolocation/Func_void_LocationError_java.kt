/*
 * Adapts a Kotlin lambda to the LocationError callback interface; each invoke runs the lambda once
 * with the given error and returns its Unit result.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_LocationError_java (
  private val function: (error: LocationError) -> Unit
): Func_void_LocationError {
  @f5.a_2
  @Keep
  override fun invoke(error: LocationError): Unit {
    val __result = function(error)
    return __result
  }
}
