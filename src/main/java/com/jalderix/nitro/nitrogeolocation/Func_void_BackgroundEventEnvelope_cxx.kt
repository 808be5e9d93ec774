/*
 * Background-event callback backed by native code; other Kotlin code cannot construct it, because
 * the constructor is private and takes an fbjni handle.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
public class Func_void_BackgroundEventEnvelope_cxx @DoNotStrip @Keep private constructor(
  initHybrid: HybridData
) : Func_void_BackgroundEventEnvelope {
  // Handle to the native counterpart.
  @DoNotStrip
  @Keep
  private val mHybridData: HybridData = initHybrid
  @DoNotStrip
  @Keep
  override fun invoke(event: BackgroundEventEnvelope) {
    // Forwards the event to native code unchanged.
    invoke_cxx(event)
  }
  @Ra.a_2
  private external fun invoke_cxx(event: BackgroundEventEnvelope)
}
