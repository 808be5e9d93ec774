/*
 * Lets Kotlin call a native callable that takes an optional Heading; invoke forwards the value,
 * null included, to the external invoke_cxx and returns nothing.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ConvertSecondaryConstructorToPrimary", "RedundantSuppression", "SimpleRedundantLet", "LocalVariableName", "PropertyName", "PrivatePropertyName", "FunctionName")
public class Func_void_Heading_cxx: Func_void_Heading {
  @Keep
  @f5.a_2
  private val mHybridData: HybridData

  /**
   * Private, so no Kotlin code outside this class can construct it.
   */
  @Keep
  @f5.a_2
  private constructor(hybridData: HybridData) {
    mHybridData = hybridData
  }

  @Keep
  @f5.a_2
  override fun invoke(heading: Heading?) {
    return invoke_cxx(heading)
  }

  @Ra.a_2
  private external fun invoke_cxx(heading: Heading?): Unit
}
