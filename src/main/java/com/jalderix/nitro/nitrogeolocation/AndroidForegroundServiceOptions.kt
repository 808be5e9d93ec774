/*
 * Holds the settings for a foreground-service notification: id, title, text, channel details,
 * icon, colour, stop-action title and an optional array of action buttons, with only title and
 * text non-null. Equality and hashing are written by hand because the data-class defaults compare
 * arrays by reference. Here the actions array is compared and hashed element by element, using
 * each AndroidNotificationAction's own equals and hashCode. The private static fromCpp factory
 * passes its ten arguments to the constructor in the same order.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import f5.a_2
import java.util.Objects

@Keep
@a_2
data class AndroidForegroundServiceOptions(
  @Keep
  @a_2
  val notificationId: Double?,
  @Keep
  @a_2
  val notificationTitle: String,
  @Keep
  @a_2
  val notificationText: String,
  @Keep
  @a_2
  val notificationChannelId: String?,
  @Keep
  @a_2
  val notificationChannelName: String?,
  @Keep
  @a_2
  val notificationChannelDescription: String?,
  @Keep
  @a_2
  val notificationIcon: String?,
  @Keep
  @a_2
  val notificationColor: String?,
  @Keep
  @a_2
  val stopActionTitle: String?,
  @Keep
  @a_2
  val actions: Array<AndroidNotificationAction>?
) {
  // Compares array contents rather than array references.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AndroidForegroundServiceOptions) return false
    // Two options whose actions arrays are different instances holding equal actions compare
    // equal, and two null arrays also match; for non-array fields deepEquals behaves like plain
    // equals.
    return Objects.deepEquals(notificationId, other.notificationId) &&
      Objects.deepEquals(notificationTitle, other.notificationTitle) &&
      Objects.deepEquals(notificationText, other.notificationText) &&
      Objects.deepEquals(notificationChannelId, other.notificationChannelId) &&
      Objects.deepEquals(notificationChannelName, other.notificationChannelName) &&
      Objects.deepEquals(notificationChannelDescription, other.notificationChannelDescription) &&
      Objects.deepEquals(notificationIcon, other.notificationIcon) &&
      Objects.deepEquals(notificationColor, other.notificationColor) &&
      Objects.deepEquals(stopActionTitle, other.stopActionTitle) &&
      Objects.deepEquals(actions, other.actions)
  }

  /**
   * Hashes all ten fields deeply, so objects that are equal above get equal hashes; a null field
   * adds 0.
   */
  override fun hashCode(): Int = arrayOf<Any?>(
    notificationId,
    notificationTitle,
    notificationText,
    notificationChannelId,
    notificationChannelName,
    notificationChannelDescription,
    notificationIcon,
    notificationColor,
    stopActionTitle,
    actions
  ).contentDeepHashCode()

  companion object {
    // @Keep stops shrinking tools from removing or renaming this private factory, which no Kotlin
    // code here calls.
    @Keep
    @a_2
    @JvmStatic
    private fun fromCpp(
      notificationId: Double?,
      notificationTitle: String,
      notificationText: String,
      notificationChannelId: String?,
      notificationChannelName: String?,
      notificationChannelDescription: String?,
      notificationIcon: String?,
      notificationColor: String?,
      stopActionTitle: String?,
      actions: Array<AndroidNotificationAction>?
    ): AndroidForegroundServiceOptions
    = AndroidForegroundServiceOptions(
      notificationId,
      notificationTitle,
      notificationText,
      notificationChannelId,
      notificationChannelName,
      notificationChannelDescription,
      notificationIcon,
      notificationColor,
      stopActionTitle,
      actions
    )
  }
}
