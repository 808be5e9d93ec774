/*
 * Holds one stored background event and its bookkeeping fields as an immutable value, which native
 * code builds through the companion's fromCpp factory.
 */
package com.jalderix.nitro.nitrogeolocation

import androidx.annotation.Keep

@Keep
@f5.a_2
data class StoredBackgroundEventEnvelope(
  @Keep
  @f5.a_2
  val event: BackgroundEventEnvelope,
  @Keep
  @f5.a_2
  val createdAt: Double,
  @Keep
  @f5.a_2
  val id: String,
  @Keep
  @f5.a_2
  val type: BackgroundEventType,
  @Keep
  @f5.a_2
  val timestamp: Double,
  @Keep
  @f5.a_2
  val deliveredToJS: Boolean
) {
  /**
   * fromCpp is private, so Kotlin callers cannot use it, and static, so native code can call it
   * without an instance; it passes its arguments to the constructor unchanged and in declaration
   * order.
   */
  companion object {
    // Called from native code.
    @Keep
    @f5.a_2
    @JvmStatic
    private fun fromCpp(event: BackgroundEventEnvelope, createdAt: Double, id: String, type: BackgroundEventType, timestamp: Double, deliveredToJS: Boolean): StoredBackgroundEventEnvelope = com.jalderix.nitro.nitrogeolocation.StoredBackgroundEventEnvelope(event, createdAt, id, type, timestamp, deliveredToJS)
  }
}
