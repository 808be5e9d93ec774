/*
 * Error callback backed by native code; other Kotlin code cannot construct it, because the
 * constructor is private and takes an fbjni handle.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
public class Func_void_CompatGeolocationError_cxx @DoNotStrip @Keep private constructor(
  initHybrid: HybridData
) : Func_void_CompatGeolocationError {
  // Handle to the native counterpart.
  @DoNotStrip
  @Keep
  private val mHybridData: HybridData = initHybrid
  @DoNotStrip
  @Keep
  override fun invoke(error: CompatGeolocationError) {
    // Forwards the error to native code unchanged.
    invoke_cxx(error)
  }
  @Ra.a_2
  private external fun invoke_cxx(error: CompatGeolocationError)
}
