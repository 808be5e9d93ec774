/*
 * Holds a location failure as a non-null error code plus a message. It is compared and hashed over
 * both fields and built through a static factory taking the same two arguments.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

@Keep
data class LocationError(
  @Keep
  val code: com.jalderix.nitro.nitrogeolocation.LocationErrorCode,
  @Keep
  val message: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LocationError) return false
    // The code is an enum constant, so it compares by identity; the message compares by string
    // content.
    return Objects.deepEquals(code, other.code) && Objects.deepEquals(message, other.message)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(code, message).contentDeepHashCode()
  }

  companion object {
    // Invoked from native code.
    @Suppress("RedundantVisibilityModifier", "UNUSED_PARAMETER")
    @Keep
    @JvmStatic
    private fun fromCpp(code: com.jalderix.nitro.nitrogeolocation.LocationErrorCode, message: String): LocationError {
      @Suppress("UNNECESSARY_SAFE_CALL", "USELESS_ELVIS")
      return LocationError(code, message)
    }
  }
}
