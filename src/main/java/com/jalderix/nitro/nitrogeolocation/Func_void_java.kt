/*
 * Adapts a no-argument Kotlin lambda to the Func_void interface; invoke runs it once per call.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_java (
  private val function: () -> Unit
): Func_void {
  @f5.a_2
  @Keep
  override fun invoke(): Unit {
    val __result = function()
    return __result
  }
}
