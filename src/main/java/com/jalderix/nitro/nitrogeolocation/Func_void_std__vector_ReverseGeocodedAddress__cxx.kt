/*
 * Lets Kotlin call a native callable that takes an array of optional ReverseGeocodedAddress
 * values; invoke hands the array reference, nulls included, to the external invoke_cxx and returns
 * nothing.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public class Func_void_std__vector_ReverseGeocodedAddress__cxx: Func_void_std__vector_ReverseGeocodedAddress_ {
  /**
   * fbjni reaches the native peer through this field by name, so keep it.
   */
  @Keep
  @f5.a_2
  private val mHybridData: HybridData

  @Keep
  @f5.a_2
  private constructor(hybridData: HybridData) {
    mHybridData = hybridData
  }

  @Keep
  @f5.a_2
  override fun invoke(addresses: Array<ReverseGeocodedAddress?>) {
    return invoke_cxx(addresses)
  }

  @Ra.a_2
  private external fun invoke_cxx(addresses: Array<ReverseGeocodedAddress?>): Unit
}
