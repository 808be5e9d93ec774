/*
 * Lets Kotlin call a native callable that takes an array of optional GeocodedLocation values;
 * invoke passes the same array reference, nulls included, to the external invoke_cxx.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public class Func_void_std__vector_GeocodedLocation__cxx: Func_void_std__vector_GeocodedLocation_ {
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
  override fun invoke(locations: Array<GeocodedLocation?>) {
    return invoke_cxx(locations)
  }

  @Ra.a_2
  private external fun invoke_cxx(locations: Array<GeocodedLocation?>): Unit
}
