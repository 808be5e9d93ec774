/*
 * Turns JavaScript geolocation calls into PositionEngine calls. Engine results go to success or
 * error callbacks, and plain values are wrapped in resolved promises. Position, provider-status
 * and heading watches all take tokens from engine.nextToken, but heading watches live in a
 * separate HeadingWatcher, so unwatch, getActiveWatches and stopObserving consult both. Geocoding
 * uses the platform Geocoder: its listener API on Android 13 and later, and the blocking call
 * before that. Settings requests go to a LocationSettingsRequester that shares this engine.
 */
package com.jalderix.nitro.nitrogeolocation

import android.location.Address
import android.location.Geocoder
import android.os.Build
import com.jalderix.nitro.core.NitroModules
import com.jalderix.nitro.core.Promise

/**
 * The geolocation module the host creates by name: positions, watches, provider status and
 * configuration through its own [PositionEngine]. Its context is the one the host put in
 * NitroModules.applicationContext before creating hybrid objects.
 */
class HybridNitroGeolocation : HybridNitroGeolocationSpec() {
  /**
   * Read once when the object is built. Creating the object before the host sets the context
   * throws at once.
   */
  private val context = NitroModules.applicationContext
    ?: throw IllegalStateException("NitroModules.applicationContext is not set")

  /** The position engine behind this object. */
  val engine = PositionEngine(context)
  /**
   * The lambda reads engine.cachedLocation() on each call, so the heading watcher sees whatever
   * position the engine holds at that moment.
   */
  private val heading = HeadingWatcher(context) { engine.cachedLocation() }
  private val settings = LocationSettingsRequester(engine)

  /** The platform geocoder geocode and reverseGeocode ask. */
  val geocoder = Geocoder(context)

  /**
   * The generated token is never returned, so this request cannot be cancelled. Callers that need
   * to cancel use the Cancellable variant with an id of their own.
   */
  override fun getCurrentPosition(success: (response: GeolocationResponse) -> Unit, options: LocationRequestOptions?, error: ((error: LocationError) -> Unit)?) =
    getCurrentPositionCancellable(engine.nextToken("position"), success, options, error)

  override fun getCurrentPositionCancellable(requestId: String, success: (response: GeolocationResponse) -> Unit, options: LocationRequestOptions?, error: ((error: LocationError) -> Unit)?) =
    engine.requestPosition(requestId, options, resolve(success, error))

  override fun cancelCurrentPositionRequest(requestId: String) {
    engine.cancel(requestId)
  }

  override fun getLastKnownPosition(success: (response: GeolocationResponse) -> Unit, options: LocationRequestOptions?, error: ((error: LocationError) -> Unit)?) =
    engine.lastKnownPosition(options, resolve(success, error))

  /** Hands a one-shot result to the success or the error callback. */
  private fun resolve(success: (GeolocationResponse) -> Unit, error: ((LocationError) -> Unit)?): (PositionResult) -> Unit = {
    when (it) {
      is PositionResult.Success -> success(it.response)
      is PositionResult.Failure -> error?.invoke(it.error)
    }
  }

  override fun watchPosition(success: (response: GeolocationResponse) -> Unit, options: LocationRequestOptions?, error: ((error: LocationError) -> Unit)?): String {
    val token = engine.nextToken("watch")
    // The error callback goes to the engine unchanged. Each watched Location is mapped with null
    // as the second argument of toGeolocationResponse.
    engine.watch(token, options, { success(AddressLocationMapper.toGeolocationResponse(it, null)) }, error)
    return token
  }

  override fun watchProviderStatus(success: (status: LocationProviderStatus) -> Unit): String =
    engine.nextToken("status").also { engine.watchProviderStatus(it, success) }

  /** Ends a position, provider-status or heading watch; an unknown token does nothing. */
  override fun unwatch(token: String) {
    // engine.unwatch reports whether the token was its own. Only when it was not is the heading
    // watcher asked.
    if (!engine.unwatch(token)) heading.unwatch(token)
  }

  override fun getActiveWatches(): Array<ActiveWatch> =
    (engine.watchTokens().map { ActiveWatch(it, ActiveWatchKind.POSITION) } + heading.tokens().map { ActiveWatch(it, ActiveWatchKind.HEADING) }).toTypedArray()

  override fun stopObserving() {
    // Pending one-shot position requests are not cancelled here.
    engine.stopWatches()
    engine.stopStatusWatches()
    heading.stopAll()
  }

  override fun setConfiguration(config: GeolocationConfiguration) {
    // A null field leaves the current setting, so a partial config changes only what it names.
    config.locationProvider?.let { engine.provider = it }
    config.autoRequestPermission?.let { engine.autoRequestPermission = it }
  }

  override fun getProviderStatus(): Promise<LocationProviderStatus> = Promise.resolved(engine.providerStatus())

  override fun getLocationAvailability(): Promise<LocationAvailability> = Promise.resolved(engine.availability())

  override fun hasServicesEnabled(): Promise<Boolean> = Promise.resolved(engine.providerStatus().locationServicesEnabled)

  override fun getHeading(success: (heading: Heading?) -> Unit, error: ((error: LocationError) -> Unit)?) = heading.getHeading(success)

  override fun watchHeading(success: (heading: Heading?) -> Unit, options: HeadingOptions?, error: ((error: LocationError) -> Unit)?): String =
    engine.nextToken("heading").also { heading.watch(it, options, success) }

  /** FULL with fine location, REDUCED with coarse only, UNKNOWN with neither. */
  private fun accuracyAuthorization(): AccuracyAuthorization = when {
    // hasFine is checked first, so fine location gives FULL even if hasPermission would also be
    // true.
    engine.hasFine() -> AccuracyAuthorization.FULL
    engine.hasPermission() -> AccuracyAuthorization.REDUCED
    else -> AccuracyAuthorization.UNKNOWN
  }

  override fun getAccuracyAuthorization(): Promise<AccuracyAuthorization> = Promise.resolved(accuracyAuthorization())

  /** Android grants no temporary full accuracy: the answer is the one the permissions give. */
  override fun requestTemporaryFullAccuracy(purposeKey: String, success: (result: AccuracyAuthorization) -> Unit, error: ((error: LocationError) -> Unit)?) =
    success(accuracyAuthorization())

  override fun geocode(address: String, success: (locations: Array<GeocodedLocation?>) -> Unit, error: ((error: LocationError) -> Unit)?) {
    // trimToNull turns a blank address such as "   " into null, which reports an internal error.
    // The trailing ?: Unit keeps the result a Unit when there is no error callback.
    val query = AddressLocationMapper.trimToNull(address)
      ?: return error?.invoke(LocationUtils.createError(LocationUtils.getInternalErrorCode(), "Address must not be empty.")) ?: Unit
    // Before Android 13 the deprecated call blocks the calling thread and may return null, which
    // is treated as no results.
    withGeocoder(error, { success(it.map(AddressLocationMapper::toGeocodedLocation).toTypedArray()) }) { listener ->
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) geocoder.getFromLocationName(query, MAX_RESULTS, listener)
      else @Suppress("DEPRECATION") listener.onGeocode(geocoder.getFromLocationName(query, MAX_RESULTS) ?: emptyList())
    }
  }

  override fun reverseGeocode(coords: GeocodingCoordinates, success: (addresses: Array<ReverseGeocodedAddress?>) -> Unit, error: ((error: LocationError) -> Unit)?) =
    withGeocoder(error, { success(it.map(AddressLocationMapper::toReverseGeocodedAddress).toTypedArray()) }) { listener ->
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) geocoder.getFromLocation(coords.latitude, coords.longitude, MAX_RESULTS, listener)
      else @Suppress("DEPRECATION") listener.onGeocode(geocoder.getFromLocation(coords.latitude, coords.longitude, MAX_RESULTS) ?: emptyList())
    }

  /** Runs a geocoder query; no geocoder, an I/O failure or the geocoder's error give POSITIONUNAVAILABLE. */
  private fun withGeocoder(error: ((LocationError) -> Unit)?, done: (List<Address>) -> Unit, query: (Geocoder.GeocodeListener) -> Unit) {
    // fail yields Unit even without an error callback, so it can end the function through return.
    val fail = { message: String -> error?.invoke(LocationUtils.createError(LocationUtils.getPositionUnavailableCode(), message)) ?: Unit }
    // Checked first, so without a geocoder no query is attempted.
    if (!Geocoder.isPresent()) return fail("Geocoder is not available on this device.")
    try {
      query(object : Geocoder.GeocodeListener {
        override fun onGeocode(addresses: MutableList<Address>) = done(addresses)
        override fun onError(errorMessage: String?) = fail("Geocoding failed: $errorMessage")
      })
    } catch (e: java.io.IOException) {
      // An IOException from the blocking call is reported the same way as a listener error.
      fail("Geocoding failed: ${e.message}")
    }
  }

  override fun requestLocationSettings(success: (result: LocationSettingsResult) -> Unit, options: LocationSettingsOptions?, error: ((error: LocationError) -> Unit)?) =
    settings.request(options, success, error)

  /** GRANTED or DENIED from the user's answer; no activity to ask through gives the error. */
  override fun requestPermission(success: (result: PermissionStatus) -> Unit, error: ((error: LocationError) -> Unit)?) {
    // A new requester is made for each call. Its callback maps the user's answer, while the first
    // lambda passed to requestAuthorization answers GRANTED directly.
    LocationPermissionRequester(context) { result, _, _ ->
      success(if (result == PermissionResult.Granted) PermissionStatus.GRANTED else PermissionStatus.DENIED)
    }.requestAuthorization({ success(PermissionStatus.GRANTED) }, { error?.invoke(LocationUtils.createError(LocationUtils.getPermissionDeniedCode(), it.message)) })
  }

  override fun checkPermission(): Promise<PermissionStatus> =
    Promise.resolved(if (engine.hasPermission()) PermissionStatus.GRANTED else PermissionStatus.DENIED)

  companion object {
    // The upper limit on results asked for by each geocode or reverseGeocode query.
    private const val MAX_RESULTS = 5
  }
}
