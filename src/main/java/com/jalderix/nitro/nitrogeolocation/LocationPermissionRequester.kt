/*
 * Requests Android fine or coarse location permission for a React Native context and reports the
 * outcome through callbacks. requestAuthorization checks the current state first: an existing
 * grant calls onGranted at once, a missing activity sends a permission-denied error, and otherwise
 * the callbacks are stored in fields and a system request starts. The result returns either
 * through the PermissionAwareActivity listener or by rechecking grants on the next host resume,
 * and both paths end in handlePermissionResult. That method passes the result and the stored
 * callbacks to onPermissionResult, then clears them. Only one pending pair of callbacks is held,
 * so a second request before the first finishes replaces it.
 */
package com.jalderix.nitro.nitrogeolocation

import C5.PermissionAwareActivity
import C5.RequestPermissionsCallback
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.jalderix.nitro.nitrogeolocation.HybridNitroGeolocationCompat.Companion.PERMISSION_DENIED
import com.jalderix.nitro.nitrogeolocation.HybridNitroGeolocationCompat.Companion.compatError
import kd.PermissionResultListener

class LocationPermissionRequester(
    private val reactContext: ReactApplicationContext,
    private val onPermissionResult: PermissionResultListener,
) {
    /**
     * Callbacks of the request waiting for a system result; set in startRequest and cleared after
     * the result is handed on.
     */
    private var onGranted: (() -> Unit)? = null
    private var onError: ((CompatGeolocationError) -> Unit)? = null

    fun requestAuthorization(
        onGranted: (() -> Unit)?,
        onError: ((CompatGeolocationError) -> Unit)?,
    ) {
        dispatchState(resolvePermissionState(), onGranted, onError)
    }

    private fun resetCallbacks() {
        onGranted = null
        onError = null
    }

    private fun createError(message: String): CompatGeolocationError =
        compatError(PERMISSION_DENIED, message)

    private fun createPermissionListener(): RequestPermissionsCallback =
        RequestPermissionsCallback { requestCode, permissions, grantResults ->
            handlePermissionResult(requestCode, permissions, grantResults)
        }

    private fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ): Boolean {
        // Results for any other request code return false, left unhandled here, and the stored
        // callbacks stay in place.
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) return false

        val result = evaluatePermissionResults(permissions, grantResults)
        // The stored callbacks are read before resetCallbacks runs, so this order matters.
        onPermissionResult.onResult(result, onGranted, onError)
        resetCallbacks()
        return true
    }

    /**
     * Relies on grantResults lining up index by index with permissions. For example, fine denied
     * and coarse granted gives Granted, because one granted location permission is enough.
     */
    private fun evaluatePermissionResults(
        permissions: Array<String>,
        grantResults: IntArray,
    ): PermissionResult =
        permissions.indices.any { index ->
            isLocationPermission(permissions[index]) && grantResults[index] == PackageManager.PERMISSION_GRANTED
        }.let { if (it) PermissionResult.Granted else PermissionResult.Denied }

    private fun resolvePermissionState(): LocationState {
        if (isSupported()) return LocationState.Available
        return resolveActivityState()
    }

    private fun isSupported(): Boolean = false

    /**
     * An existing grant is checked before the activity, so a granted permission succeeds even when
     * no activity is present.
     */
    private fun resolveActivityState(): LocationState =
        when {
            hasLocationPermission(reactContext) -> LocationState.PermissionGranted
            reactContext.currentActivity == null -> LocationState.Unavailable("Current activity is null")
            else -> LocationState.ActivityAvailable
        }

    private fun dispatchState(
        state: LocationState,
        onGranted: (() -> Unit)?,
        onError: ((CompatGeolocationError) -> Unit)?,
    ) {
        when (state) {
            is LocationState.Available, is LocationState.PermissionGranted -> onGranted?.invoke()
            is LocationState.ActivityAvailable -> startRequest(onGranted, onError)
            is LocationState.Unavailable -> onError?.invoke(createError(state.reason))
        }
    }

    private fun startRequest(
        onGranted: (() -> Unit)?,
        onError: ((CompatGeolocationError) -> Unit)?,
    ) {
        this.onGranted = onGranted
        this.onError = onError

        // With no activity here, the callbacks set above stay stored until a later result arrives.
        val activity = reactContext.currentActivity ?: return
        requestPermissions(activity)
    }

    private fun requestPermissions(activity: Activity) {
        val requestPermissions = LOCATION_PERMISSIONS.toTypedArray()
        // Only a PermissionAwareActivity takes a listener that routes the result back to
        // handlePermissionResult. Another activity gets the result itself, so the grants are read
        // when the host resumes after the dialog.
        val permissionHandler = activity as? PermissionAwareActivity
        if (permissionHandler == null) {
            reactContext.addLifecycleEventListener(object : LifecycleEventListener {
                override fun onHostResume() {
                    // Removed first so the listener acts on only one resume.
                    reactContext.removeLifecycleEventListener(this)
                    // Grants are read in the order of requestPermissions so the indices match what
                    // evaluatePermissionResults expects.
                    val grants = requestPermissions.map { ContextCompat.checkSelfPermission(reactContext, it) }.toIntArray()
                    handlePermissionResult(LOCATION_PERMISSION_REQUEST_CODE, requestPermissions, grants)
                }
            })
            // The listener is registered before the dialog opens, so the resume that follows it is
            // caught.
            ActivityCompat.requestPermissions(activity, requestPermissions, LOCATION_PERMISSION_REQUEST_CODE)
            return
        }

        permissionHandler.requestPermissions(requestPermissions, LOCATION_PERMISSION_REQUEST_CODE, createPermissionListener())
    }

    /**
     * Either fine or coarse counts as granted.
     */
    private fun hasLocationPermission(context: ReactApplicationContext): Boolean =
        LOCATION_PERMISSIONS.any { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

    private fun isLocationPermission(permission: String): Boolean = LOCATION_PERMISSIONS.contains(permission)

    companion object {
        // Request code tagged on outgoing requests and matched in handlePermissionResult.
        private const val LOCATION_PERMISSION_REQUEST_CODE = 2025
        private val LOCATION_PERMISSIONS =
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )
    }
}
