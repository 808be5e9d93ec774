/*
 * Adapts a Kotlin lambda to the Heading callback interface; invoke passes the heading, which may
 * be null, straight to the lambda.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
@Suppress("RedundantVisibilityModifier", "KotlinJniMissingFunction", "ClassName", "LocalVariableName", "SimpleRedundantLet")
internal class Func_void_Heading_java (
  private val function: (heading: Heading?) -> Unit
): Func_void_Heading {
  @f5.a_2
  @Keep
  override fun invoke(heading: Heading?): Unit {
    val __result = function(heading)
    return __result
  }
}
