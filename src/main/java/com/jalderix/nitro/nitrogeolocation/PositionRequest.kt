/*
 * Carries the state of one pending position request: resolver, options, handler, ordered providers
 * and a deadline on the elapsed-realtime clock.
 */
package com.jalderix.nitro.nitrogeolocation

import android.os.Handler
import android.os.SystemClock

data class PositionRequest(
  val id: String,
  val resolver: (PositionResult) -> Unit,
  val options: LocationRequestOptions,
  val handler: Handler,
  val providers: List<String>,
  val deadlineElapsedRealtime: Long,
  var providerIndex: Int = 0,
  @Volatile var cancellationAction: (() -> Unit)? = null
) {
  // Time left until the deadline, never negative.
  fun remainingTimeMillis(): Long {
    // For example, a deadline of 5000 at clock 5200 gives 0 instead of -200.
    return (deadlineElapsedRealtime - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
  }
}
