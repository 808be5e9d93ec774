/*
 * Pairs a watch token with its ActiveWatchKind as a value object. Equality and hashing cover
 * exactly these two fields, and fromCpp builds instances through the same constructor.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

/**
 * Describes a currently-registered watch together with its token.
 */
@DoNotStrip
@Keep
data class ActiveWatch(
  @DoNotStrip @Keep
  val token: String,
  @DoNotStrip @Keep
  val kind: ActiveWatchKind
) {
  /**
   * For a String and an enum, Objects.deepEquals falls back to ordinary equals, so two watches
   * match only when both the token text and the kind are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ActiveWatch) return false
    return Objects.deepEquals(this.token, other.token) &&
      Objects.deepEquals(this.kind, other.kind)
  }

  override fun hashCode(): Int {
    return arrayOf<Any?>(token, kind).contentDeepHashCode()
  }

  companion object {
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(token: String, kind: ActiveWatchKind): ActiveWatch {
      return ActiveWatch(
        token,
        kind
      )
    }
  }
}
