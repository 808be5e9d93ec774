/*
 * Wraps how a one-shot request ends. Success holds the platform Location and builds the module's
 * response from it on every read; Failure holds the LocationError.
 */
package com.jalderix.nitro.nitrogeolocation

import android.location.Location

/**
 * What a one-shot position request ends with: a fix or an error.
 */
sealed class PositionResult {
  data class Success(val location: Location) : PositionResult() {
    /** The fix as the main module's response. */
    val response: GeolocationResponse get() = AddressLocationMapper.toGeolocationResponse(location, null)
  }
  data class Failure(val error: LocationError) : PositionResult()
}
