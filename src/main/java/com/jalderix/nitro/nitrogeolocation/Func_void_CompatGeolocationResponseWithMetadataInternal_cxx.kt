/*
 * Callback for position readings with metadata whose body lives in native code; the constructor is
 * private, so other Kotlin code cannot create one, and each instance is built from a supplied
 * fbjni handle.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
public class Func_void_CompatGeolocationResponseWithMetadataInternal_cxx @DoNotStrip @Keep private constructor(
  initHybrid: HybridData
) : Func_void_CompatGeolocationResponseWithMetadataInternal {
  // Handle to the native counterpart.
  @DoNotStrip
  @Keep
  private val mHybridData: HybridData = initHybrid
  @DoNotStrip
  @Keep
  override fun invoke(position: CompatGeolocationResponseWithMetadataInternal) {
    // Forwards the reading to native code unchanged; no work happens on the Kotlin side.
    invoke_cxx(position)
  }
  @Ra.a_2
  private external fun invoke_cxx(position: CompatGeolocationResponseWithMetadataInternal)
}
