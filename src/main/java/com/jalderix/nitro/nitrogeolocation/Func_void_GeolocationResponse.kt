/*
 * As a fun interface extending (GeolocationResponse) -> Unit, it accepts a lambda by SAM
 * conversion and can itself be passed wherever that function type is expected.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

/**
 * Callback that receives a [GeolocationResponse].
 */
@f5.a_2
@Keep
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "unused", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public fun interface Func_void_GeolocationResponse: (GeolocationResponse) -> Unit {
  @Keep
  @f5.a_2
  public override fun invoke(position: GeolocationResponse): Unit
}
