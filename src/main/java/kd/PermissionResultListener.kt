/*
 * Declares a single-method callback that gets a permission result together with the request's
 * granted and error callbacks, either of which may be null.
 */
package kd

import com.jalderix.nitro.nitrogeolocation.CompatGeolocationError
import com.jalderix.nitro.nitrogeolocation.PermissionResult

/** Gets a permission request's result with the callbacks of the request it answers. */
fun interface PermissionResultListener {
  fun onResult(result: PermissionResult, onGranted: (() -> Unit)?, onError: ((CompatGeolocationError) -> Unit)?)
}
