/*
 * Adapts a Kotlin lambda to the callback interface for position readings with metadata, so Kotlin
 * code can supply one; invoke passes the reading straight to the stored function.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
@Keep
public class Func_void_CompatGeolocationResponseWithMetadataInternal_java(
  private val function: (position: CompatGeolocationResponseWithMetadataInternal) -> Unit
) : Func_void_CompatGeolocationResponseWithMetadataInternal {
  @DoNotStrip
  @Keep
  override fun invoke(position: CompatGeolocationResponseWithMetadataInternal) {
    return function(position)
  }
}
