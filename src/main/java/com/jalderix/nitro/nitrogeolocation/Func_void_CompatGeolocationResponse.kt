/*
 * Callback receiving a plain position reading, declared as a fun interface so that a lambda
 * converts to it directly.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.functions.Function1

@Keep
@DoNotStrip
public fun interface Func_void_CompatGeolocationResponse : (CompatGeolocationResponse) -> Unit {
  @DoNotStrip
  @Keep
  public override fun invoke(position: CompatGeolocationResponse)
}
