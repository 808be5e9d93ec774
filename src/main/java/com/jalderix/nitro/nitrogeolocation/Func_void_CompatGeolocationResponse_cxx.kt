/*
 * Lets Kotlin call a native callable that takes a CompatGeolocationResponse: invoke forwards the
 * value unchanged to native code and returns nothing.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public class Func_void_CompatGeolocationResponse_cxx: Func_void_CompatGeolocationResponse {
  /**
   * Holds the native peer; fbjni reaches it through this field by name, so keep the name.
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
  override fun invoke(position: CompatGeolocationResponse) {
    return invoke_cxx(position)
  }

  @Ra.a_2
  private external fun invoke_cxx(position: CompatGeolocationResponse): Unit
}
