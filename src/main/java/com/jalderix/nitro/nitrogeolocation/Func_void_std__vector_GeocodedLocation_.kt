/*
 * A fun interface over (Array<GeocodedLocation?>) -> Unit; the array may be empty and each element
 * may be null, and a lambda converts to it by SAM conversion.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

/**
 * Callback that receives an array of [GeocodedLocation].
 */
@f5.a_2
@Keep
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "unused", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public fun interface Func_void_std__vector_GeocodedLocation_: (Array<GeocodedLocation?>) -> Unit {
  @Keep
  @f5.a_2
  public override fun invoke(locations: Array<GeocodedLocation?>): Unit
}
