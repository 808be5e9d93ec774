/*
 * Three states are singletons, and Unavailable carries a reason string. Because the class is
 * sealed, a when over LocationState can cover every case without an else.
 */
package com.jalderix.nitro.nitrogeolocation

/**
 * Where a permission request stands before it is made: nothing to ask, already granted, an
 * activity to ask through, or unavailable for the given reason.
 */
sealed class LocationState {
  object Available : LocationState()
  object PermissionGranted : LocationState()
  object ActivityAvailable : LocationState()
  class Unavailable(val reason: String) : LocationState()
}
