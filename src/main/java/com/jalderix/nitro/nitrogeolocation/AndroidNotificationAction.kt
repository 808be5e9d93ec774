/*
 * Pairs an action button's id with its title, comparing and hashing both strings by value so
 * arrays of actions inside AndroidForegroundServiceOptions compare by content. The private static
 * fromCpp factory passes both arguments straight to the constructor.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import f5.a_2
import java.util.Objects

/**
 * Represents an Android notification action button.
 */
@Keep
@a_2
data class AndroidNotificationAction(
  @Keep
  @a_2
  val id: String,
  @Keep
  @a_2
  val title: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AndroidNotificationAction) return false
    return Objects.deepEquals(id, other.id) && Objects.deepEquals(title, other.title)
  }

  override fun hashCode(): Int = arrayOf<Any?>(id, title).contentDeepHashCode()

  companion object {
    @Keep
    @a_2
    @JvmStatic
    private fun fromCpp(id: String, title: String): AndroidNotificationAction = AndroidNotificationAction(id, title)
  }
}
