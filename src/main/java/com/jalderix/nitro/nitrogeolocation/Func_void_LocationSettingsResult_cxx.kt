/*
 * Lets Kotlin call a native callable that takes a LocationSettingsResult: invoke passes the result
 * to the external invoke_cxx, whose body is native, and returns nothing.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public class Func_void_LocationSettingsResult_cxx: Func_void_LocationSettingsResult {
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
  override fun invoke(result: LocationSettingsResult) {
    return invoke_cxx(result)
  }

  @Ra.a_2
  private external fun invoke_cxx(result: LocationSettingsResult): Unit
}
