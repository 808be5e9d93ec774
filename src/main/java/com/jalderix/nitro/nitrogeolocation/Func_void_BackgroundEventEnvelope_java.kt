/*
 * Wraps a Kotlin lambda as a background-event callback; invoke passes the event straight to the
 * stored function.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
public class Func_void_BackgroundEventEnvelope_java(
  private val function: (event: BackgroundEventEnvelope) -> Unit
) : Func_void_BackgroundEventEnvelope {
  @DoNotStrip
  @Keep
  override fun invoke(event: BackgroundEventEnvelope) {
    return function(event)
  }
}
