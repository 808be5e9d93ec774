package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

/**
 * Callback that receives a [Heading].
 */
@f5.a_2
@Keep
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "unused", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "RedundantUnitReturnType", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public fun interface Func_void_Heading: (Heading?) -> Unit {
  /**
   * Extends the Kotlin function type, so instances can stand in for a plain (Heading?) -> Unit
   * lambda.
   */
  @Keep
  @f5.a_2
  public override fun invoke(heading: Heading?): Unit
}
