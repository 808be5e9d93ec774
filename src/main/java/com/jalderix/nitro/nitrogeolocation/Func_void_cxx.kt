/*
 * Lets Kotlin call a native callable that takes no arguments: invoke calls the external invoke_cxx
 * and returns nothing.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public class Func_void_cxx: Func_void {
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
  override fun invoke() {
    return invoke_cxx()
  }

  @Ra.a_2
  private external fun invoke_cxx(): Unit
}
