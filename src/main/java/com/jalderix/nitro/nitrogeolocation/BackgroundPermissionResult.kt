/*
 * Groups the outcome of a permission request into an immutable record: foreground and background
 * status, an optional accuracy level and three nullable Boolean flags. Equality and hashing cover
 * all six fields in declaration order, and a kept static factory builds instances from positional
 * arguments.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import java.util.Objects

@Keep
@f5.a_2
data class BackgroundPermissionResult(
  @Keep @f5.a_2 val foreground: PermissionStatus,
  @Keep @f5.a_2 val background: BackgroundPermissionStatus,
  @Keep @f5.a_2 val accuracyAuthorization: AccuracyAuthorization?,
  @Keep @f5.a_2 val canRequestBackgroundInline: Boolean?,
  @Keep @f5.a_2 val needsSettingsRedirect: Boolean?,
  @Keep @f5.a_2 val canAskAgain: Boolean?
) {
  /**
   * Compares each field with Objects.deepEquals, so a null flag equals only another null and never
   * false.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BackgroundPermissionResult) return false
    return Objects.deepEquals(foreground, other.foreground) &&
      Objects.deepEquals(background, other.background) &&
      Objects.deepEquals(accuracyAuthorization, other.accuracyAuthorization) &&
      Objects.deepEquals(canRequestBackgroundInline, other.canRequestBackgroundInline) &&
      Objects.deepEquals(needsSettingsRedirect, other.needsSettingsRedirect) &&
      Objects.deepEquals(canAskAgain, other.canAskAgain)
  }

  /**
   * Hashes the same six fields in the same order as equals, so equal results share a hash.
   */
  override fun hashCode(): Int {
    return arrayOf<Any?>(foreground, background, accuracyAuthorization, canRequestBackgroundInline, needsSettingsRedirect, canAskAgain).contentDeepHashCode()
  }

  companion object {
    @Keep
    @f5.a_2
    @Suppress("unused")
    @JvmStatic
    private fun fromCpp(foreground: PermissionStatus, background: BackgroundPermissionStatus, accuracyAuthorization: AccuracyAuthorization?, canRequestBackgroundInline: Boolean?, needsSettingsRedirect: Boolean?, canAskAgain: Boolean?): BackgroundPermissionResult = BackgroundPermissionResult(foreground, background, accuracyAuthorization, canRequestBackgroundInline, needsSettingsRedirect, canAskAgain)
  }
}
