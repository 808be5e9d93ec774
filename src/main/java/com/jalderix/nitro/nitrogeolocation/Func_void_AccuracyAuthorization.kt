/*
 * Callback receiving an accuracy authorization; it is implemented both by a lambda wrapper and by
 * a natively backed class.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.functions.Function1

@Keep
@DoNotStrip
public fun interface Func_void_AccuracyAuthorization : (AccuracyAuthorization) -> Unit {
  @DoNotStrip
  @Keep
  public override fun invoke(authorization: AccuracyAuthorization)
}
