/*
 * Adapts a Kotlin lambda to the PermissionStatus callback interface; each invoke runs the lambda
 * once with the given status and returns its Unit result.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_PermissionStatus_java (
  private val function: (status: PermissionStatus) -> Unit
): Func_void_PermissionStatus {
  @f5.a_2
  @Keep
  override fun invoke(status: PermissionStatus): Unit {
    val __result = function(status)
    return __result
  }
}
