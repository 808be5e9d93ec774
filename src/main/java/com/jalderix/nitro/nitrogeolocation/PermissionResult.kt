/*
 * requestPermission maps Granted to GRANTED and any other result to DENIED.
 */
package com.jalderix.nitro.nitrogeolocation

/**
 * The outcome of a location permission request.
 */
enum class PermissionResult {
  Granted,
  Denied
}
