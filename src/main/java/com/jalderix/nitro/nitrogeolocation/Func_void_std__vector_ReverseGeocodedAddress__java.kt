/*
 * Adapts a Kotlin lambda to the ReverseGeocodedAddress array callback interface; invoke hands the
 * array, which may be empty or hold nulls, to the lambda unchanged.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_std__vector_ReverseGeocodedAddress__java (
  private val function: (addresses: Array<ReverseGeocodedAddress?>) -> Unit
): Func_void_std__vector_ReverseGeocodedAddress_ {
  @f5.a_2
  @Keep
  override fun invoke(addresses: Array<ReverseGeocodedAddress?>): Unit {
    val __result = function(addresses)
    return __result
  }
}
