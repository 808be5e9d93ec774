/*
 * Wraps a Kotlin lambda as a background-location callback; invoke passes the location straight to
 * the stored function.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
public class Func_void_BackgroundLocation_java(
  private val function: (location: BackgroundLocation) -> Unit
) : Func_void_BackgroundLocation {
  @DoNotStrip
  @Keep
  override fun invoke(location: BackgroundLocation) {
    return function(location)
  }
}
