/*
 * A fun interface over (PermissionStatus) -> Unit, so a lambda converts to it by SAM conversion
 * and an instance can be passed wherever that function type is expected.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

/**
 * Callback that receives a [PermissionStatus].
 */
@f5.a_2
@Keep
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "unused", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public fun interface Func_void_PermissionStatus: (PermissionStatus) -> Unit {
  @Keep
  @f5.a_2
  public override fun invoke(status: PermissionStatus): Unit
}
