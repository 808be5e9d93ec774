/*
 * Adapts a Kotlin lambda to the GeocodedLocation array callback interface; invoke hands the array,
 * which may be empty or hold nulls, to the lambda unchanged.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_std__vector_GeocodedLocation__java (
  private val function: (locations: Array<GeocodedLocation?>) -> Unit
): Func_void_std__vector_GeocodedLocation_ {
  @f5.a_2
  @Keep
  override fun invoke(locations: Array<GeocodedLocation?>): Unit {
    val __result = function(locations)
    return __result
  }
}
