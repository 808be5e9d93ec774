/*
 * Holds the outcome of a background HTTP sync: a success flag, an optional status code, the
 * location ids that were synced and those that failed, and an optional error. Native code builds
 * it through the private static factory, and equals and hashCode compare the id arrays by their
 * elements.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import java.util.Objects

@Keep
@DoNotStrip
data class BackgroundHttpSyncResult(
  @DoNotStrip
  @Keep
  val success: Boolean,
  @DoNotStrip
  @Keep
  val statusCode: Double?,
  @DoNotStrip
  @Keep
  val syncedLocationIds: Array<String>,
  @DoNotStrip
  @Keep
  val failedLocationIds: Array<String>,
  @DoNotStrip
  @Keep
  val error: String?
) {
  // Array properties are compared and hashed by content
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BackgroundHttpSyncResult) return false
    // When both values are arrays, deepEquals compares them element by element, so arrayOf("a")
    // matches a separate arrayOf("a"). The boxed statusCode is compared with Double.equals, so NaN
    // matches NaN but 0.0 does not match -0.0.
    return Objects.deepEquals(success, other.success) &&
      Objects.deepEquals(statusCode, other.statusCode) &&
      Objects.deepEquals(syncedLocationIds, other.syncedLocationIds) &&
      Objects.deepEquals(failedLocationIds, other.failedLocationIds) &&
      Objects.deepEquals(error, other.error)
  }

  /**
   * contentDeepHashCode descends into the nested arrays, so results that are equal by content get
   * equal hashes.
   */
  override fun hashCode(): Int =
    arrayOf<Any?>(success, statusCode, syncedLocationIds, failedLocationIds, error).contentDeepHashCode()

  companion object {
    /**
     * Constructs a new instance of BackgroundHttpSyncResult from C++, with all values.
     */
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      success: Boolean,
      statusCode: Double?,
      syncedLocationIds: Array<String>,
      failedLocationIds: Array<String>,
      error: String?
    ): BackgroundHttpSyncResult =
      BackgroundHttpSyncResult(
        success,
        statusCode,
        syncedLocationIds,
        failedLocationIds,
        error
      )
  }
}
