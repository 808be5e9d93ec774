/*
 * Wraps a Kotlin lambda as an error callback; invoke passes the error straight to the stored
 * function.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
public class Func_void_CompatGeolocationError_java(
  private val function: (error: CompatGeolocationError) -> Unit
) : Func_void_CompatGeolocationError {
  @DoNotStrip
  @Keep
  override fun invoke(error: CompatGeolocationError) {
    return function(error)
  }
}
