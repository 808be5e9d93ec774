/*
 * Adapts a Kotlin lambda to the accuracy-authorization callback interface; invoke just calls the
 * stored function with the same argument.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
public class Func_void_AccuracyAuthorization_java(
  private val function: (authorization: AccuracyAuthorization) -> Unit
) : Func_void_AccuracyAuthorization {
  @DoNotStrip
  @Keep
  override fun invoke(authorization: AccuracyAuthorization) {
    return function(authorization)
  }
}
