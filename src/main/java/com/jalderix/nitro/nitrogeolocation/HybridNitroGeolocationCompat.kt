/*
 * Adapts the React Native geolocation API to its own PositionEngine. Results come back as compat
 * responses or as a CompatGeolocationError with numeric codes. Watch ids are Doubles taken from a
 * counter and mapped to engine tokens in watchIds, which is how clearWatch and stopObserving find
 * them. setRNConfiguration stores skipPermissionRequests. That flag both turns off the engine's
 * automatic permission request and makes requestAuthorization only check the current grant.
 */
package com.jalderix.nitro.nitrogeolocation

import android.location.Location
import com.jalderix.nitro.core.NitroModules
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The compat geolocation module the host creates by name: the React Native geolocation API with
 * Double watch ids and CompatGeolocationError, over its own [PositionEngine], like
 * HybridNitroGeolocation. Unless skipPermissionRequests is set, a request without permission asks
 * for it first.
 */
class HybridNitroGeolocationCompat : HybridNitroGeolocationCompatSpec() {
  private val context = NitroModules.applicationContext
    ?: throw IllegalStateException("NitroModules.applicationContext is not set")

  /** The position engine behind this object. */
  val engine = PositionEngine(context).apply { autoRequestPermission = true }
  /**
   * A concurrent map and an atomic counter let watch, clearWatch and stopObserving run on
   * different threads. Ids start at 0.0 and rise by 1.0.
   */
  private val watchIds = ConcurrentHashMap<Double, String>()
  private val nextWatchId = AtomicInteger()
  /**
   * Volatile, so a value set by setRNConfiguration is seen when requestAuthorization runs on
   * another thread.
   */
  @Volatile private var skipPermissionRequests = false

  override fun getCurrentPosition(success: (response: CompatGeolocationResponse) -> Unit, options: CompatGeolocationOptions?, error: ((error: CompatGeolocationError) -> Unit)?) =
    position(options, error) { success(AddressLocationMapper.toCompatResponse(it)) }

  override fun getCurrentPositionWithMetadata(success: (response: CompatGeolocationResponseWithMetadataInternal) -> Unit, options: CompatGeolocationOptions?, error: ((error: CompatGeolocationError) -> Unit)?) =
    position(options, error) { success(AddressLocationMapper.toCompatResponseWithMetadata(it)) }

  private fun position(options: CompatGeolocationOptions?, error: ((CompatGeolocationError) -> Unit)?, deliver: (Location) -> Unit) =
    engine.requestPosition(engine.nextToken("position"), toRequestOptions(options)) {
      when (it) {
        is PositionResult.Success -> deliver(it.location)
        is PositionResult.Failure -> error?.invoke(toCompatError(it.error))
      }
    }

  override fun watchPosition(success: (response: CompatGeolocationResponse) -> Unit, options: CompatGeolocationOptions?, error: ((error: CompatGeolocationError) -> Unit)?): Double =
    watch(options, error) { success(AddressLocationMapper.toCompatResponse(it)) }

  override fun watchPositionWithMetadata(success: (response: CompatGeolocationResponseWithMetadataInternal) -> Unit, options: CompatGeolocationOptions?, error: ((error: CompatGeolocationError) -> Unit)?): Double =
    watch(options, error) { success(AddressLocationMapper.toCompatResponseWithMetadata(it)) }

  private fun watch(options: CompatGeolocationOptions?, error: ((CompatGeolocationError) -> Unit)?, deliver: (Location) -> Unit): Double {
    val id = nextWatchId.getAndIncrement().toDouble()
    val token = engine.nextToken("watch")
    watchIds[id] = token
    // A null error callback stays null. Otherwise each LocationError is converted by toCompatError
    // before it is delivered.
    engine.watch(token, toRequestOptions(options), deliver, error?.let { e -> { e(toCompatError(it)) } })
    return id
  }

  /** Ends the watch of that id; an unknown id does nothing. */
  override fun clearWatch(watchId: Double) {
    watchIds.remove(watchId)?.let(engine::unwatch)
  }

  override fun stopObserving() {
    watchIds.clear()
    // Only position watches are made here, so clearing the map and stopping the engine's watches
    // ends all of them.
    engine.stopWatches()
  }

  override fun setRNConfiguration(config: CompatGeolocationConfigurationInternal) {
    skipPermissionRequests = config.skipPermissionRequests
    engine.autoRequestPermission = !config.skipPermissionRequests
    // The provider is matched by its number, so value 1 gives ANDROID_PLATFORM. A number with no
    // match makes first throw NoSuchElementException.
    config.locationProvider?.let { p -> engine.provider = LocationProvider.values().first { it.value == p.value } }
  }

  /** Asks for location permission; with skipPermissionRequests only the current grant answers. */
  override fun requestAuthorization(success: (() -> Unit)?, error: ((error: CompatGeolocationError) -> Unit)?) {
    if (!skipPermissionRequests) return engine.requestPermission({ success?.invoke() }, { error?.invoke(it) })
    if (engine.hasPermission()) success?.invoke() else error?.invoke(compatError(PERMISSION_DENIED, "Location permission not granted."))
  }

  private fun toRequestOptions(options: CompatGeolocationOptions?): LocationRequestOptions? = options?.let {
    // The four Android-only fields stay null. As a result maxUpdateDelayMillis is 0, and
    // numUpdates and durationMillis give no limit.
    LocationRequestOptions(it.timeout, it.maximumAge, it.enableHighAccuracy, it.accuracy, it.interval, it.fastestInterval, it.distanceFilter, null, null, null, null)
  }

  companion object {
    /**
     * The codes 1, 2 and 3 also travel in the three constant fields of every error, so JavaScript
     * can compare code against them.
     */
    internal const val PERMISSION_DENIED = 1.0
    private const val POSITION_UNAVAILABLE = 2.0
    private const val TIMEOUT = 3.0

    /** A CompatGeolocationError with [code] and the three code constants. */
    internal fun compatError(code: Double, message: String) = CompatGeolocationError(code, message, PERMISSION_DENIED, POSITION_UNAVAILABLE, TIMEOUT)

    /** Permission denied and timeout keep their codes; every other error is position unavailable. */
    fun toCompatError(error: LocationError): CompatGeolocationError = compatError(when (error.code) {
      // For example, a TIMEOUT error becomes 3.0, and an internal error becomes 2.0.
      LocationErrorCode.PERMISSIONDENIED -> PERMISSION_DENIED
      LocationErrorCode.TIMEOUT -> TIMEOUT
      else -> POSITION_UNAVAILABLE
    }, error.message)
  }
}
