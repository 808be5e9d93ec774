/*
 * No-argument callback that returns nothing; its invoke is kept under shrinking with the same
 * name.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import kotlin.jvm.functions.Function0

@Keep
@DoNotStrip
public fun interface Func_void : () -> Unit {
  @DoNotStrip
  @Keep
  public override fun invoke()
}
