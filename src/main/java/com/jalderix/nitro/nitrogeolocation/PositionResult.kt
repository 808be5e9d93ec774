package com.jalderix.nitro.nitrogeolocation

/**
 * What a one-shot position request ends with: a response or an error.
 */
sealed class PositionResult {
  data class Success(val response: GeolocationResponse) : PositionResult()
  data class Failure(val error: LocationError) : PositionResult()
}
