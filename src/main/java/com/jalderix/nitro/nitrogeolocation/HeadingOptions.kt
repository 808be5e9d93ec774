/*
 * Wraps a single optional heading filter that native code passes in through fromCpp; equality and
 * hashing depend only on that value.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class HeadingOptions(
  @DoNotStrip @Keep val headingFilter: Double?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is HeadingOptions) return false
    // Two instances with null filters are equal; otherwise Double.equals applies, so NaN equals
    // NaN and 0.0 differs from -0.0.
    return Objects.deepEquals(headingFilter, other.headingFilter)
  }

  override fun hashCode(): Int {
    // With one element the result is 31 plus that value's hash, so a null filter hashes to 31.
    return arrayOf(headingFilter).contentDeepHashCode()
  }

  companion object {
    // Called from native code to construct an instance.
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(headingFilter: Double?): HeadingOptions {
      return HeadingOptions(headingFilter)
    }
  }
}
