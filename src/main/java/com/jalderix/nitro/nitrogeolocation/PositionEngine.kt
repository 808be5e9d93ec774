/*
 * Serves position requests over LocationManager, doing every registration on the main thread. A
 * one-shot request passes the permission gate in withPermission and tries a cached fix. If none
 * fits, it registers a listener on each allowed, enabled provider and ends through finish on the
 * first fix, its timeout or cancel. Watches share one platform subscription: update changes the
 * registry and re-registers watchListener with merged settings, and deliver filters each fix per
 * watch. Requests and watches still waiting for the permission answer sit in askingRequests and
 * askingWatches, so cancel and unwatch can drop them before the answer arrives.
 */
package com.jalderix.nitro.nitrogeolocation

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.jalderix.nitro.nitrogeolocation.HybridNitroGeolocationCompat.Companion.PERMISSION_DENIED
import com.jalderix.nitro.nitrogeolocation.HybridNitroGeolocationCompat.Companion.compatError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * A hybrid object's own position engine: one-shot and last known fixes, watches, provider
 * status and the permission gate, over the platform LocationManager. Fixes reach callers as
 * android.location.Location; each hybrid object maps them to its own response type.
 */
class PositionEngine(val context: ReactApplicationContext) {
  /**
   * Fetched once at construction; every registration, removal and last-known lookup goes through
   * this one manager.
   */
  private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
  /**
   * Posts request timeouts and watch durations on the main looper, the same looper the location
   * listeners are called on.
   */
  private val mainHandler = Handler(Looper.getMainLooper())
  /**
   * Its invokeBlocking runs registry changes and LocationManager registrations on the main thread
   * and hands their result back to the calling thread.
   */
  private val invoker = MainThreadInvoker.createMainThreadInvoker()
  /**
   * Live one-shot requests by id; an entry exists from registration until finish removes it, and a
   * second request under the same id replaces the first here.
   */
  private val pending = ConcurrentHashMap<String, PositionRequest>()
  /**
   * Running position watches; the WatchState each change returns tells update whether the shared
   * platform subscription must start, restart or stop.
   */
  private val watches = WatchTokenRegistry<WatchSubscription>()
  /**
   * Provider-status watches by token, each mapped to the teardown that unregisters its receiver
   * and lifecycle listener.
   */
  private val statusWatches = ConcurrentHashMap<String, () -> Unit>()
  /** Requests and watches waiting for the permission answer: id to their error callback. */
  private val askingRequests = ConcurrentHashMap<String, (LocationError) -> Unit>()
  /**
   * Watches waiting for the permission answer, kept apart from requests so that unwatch and
   * stopWatches never touch a pending request and cancel never touches a watch.
   */
  private val askingWatches = ConcurrentHashMap<String, (LocationError) -> Unit>()
  /**
   * Lazy, so nothing is created until the first provider-status watch.
   */
  private val permissionWatcher by lazy { LocationPermissionWatcher(context) }
  /**
   * One counter for all prefixes: nextToken("last") then nextToken("watch") give "last-1" and
   * "watch-2", so tokens never repeat within an engine.
   */
  private val ids = AtomicLong()
  /**
   * A single listener shared by all watches, so one removeUpdates call in update takes off every
   * watch registration at once.
   */
  private val watchListener = LocationListener { deliver(it) }

  /** The backend asked for (configuration); ProviderFallbackRouter routes every request to the platform. */
  @Volatile var provider: LocationProvider = LocationProvider.AUTO

  /** Whether a request made without permission asks for it first (configuration). */
  @Volatile var autoRequestPermission: Boolean = false

  /** A fresh token for a watch or a request without a caller's id. */
  fun nextToken(prefix: String): String = prefix + "-" + ids.incrementAndGet()

  /** True when fine or coarse location is granted. */
  fun hasPermission(): Boolean = hasFine() || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

  /** True when fine location is granted. */
  fun hasFine(): Boolean = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

  /** Asks for location permission through the host activity; onError gets the reason. */
  fun requestPermission(onGranted: () -> Unit, onError: (CompatGeolocationError) -> Unit) {
    // Any result other than Granted reaches the error callback as a PERMISSION_DENIED compat error
    // with a fixed message, whatever the requester reported.
    LocationPermissionRequester(context) { result, granted, error ->
      if (result == PermissionResult.Granted) granted?.invoke() else error?.invoke(compatError(PERMISSION_DENIED, "Location permission denied"))
    }.requestAuthorization(onGranted, onError)
  }

  /** Runs [run] once location permission is held, asking first when so configured; while asking, [id] waits in [asking]. */
  private fun withPermission(asking: MutableMap<String, (LocationError) -> Unit>, id: String, fail: (LocationError) -> Unit, run: () -> Unit) {
    // Wraps a message into a permission-denied LocationError for the caller's failure callback.
    val denied = { message: String -> fail(LocationUtils.createError(LocationUtils.getPermissionDeniedCode(), message)) }
    when {
      // Permission already held: run executes at once on the calling thread and nothing is
      // recorded.
      hasPermission() -> run()
      autoRequestPermission -> {
        // The entry lets cancel or unwatch withdraw the caller before the answer comes.
        asking[id] = fail
        // remove(id, fail) succeeds only while this exact entry is still there. If cancel or
        // unwatch took it out, or a later call with the same id replaced it, the answer is dropped
        // and run never starts. A refusal passes the compat error's message on.
        requestPermission({ if (asking.remove(id, fail)) run() }) { if (asking.remove(id, fail)) denied(it.message) }
      }
      else -> denied("Location permission not granted.")
    }
  }

  /** One fix for [options], handed to [resolver] once; [requestId] lets [cancel] find it. */
  fun requestPosition(requestId: String, options: LocationRequestOptions?, resolver: (PositionResult) -> Unit) {
    val opts = options ?: DEFAULT_OPTIONS
    // Permission failures resolve as Failure; a request waiting for the answer is kept under
    // requestId so cancel can reach it.
    withPermission(askingRequests, requestId, { resolver(PositionResult.Failure(it)) }) {
      // Only a maxAge asks for the cache: with maxAge 5000, a fix 3000 ms old resolves at once and
      // no provider is started, while without maxAge every request goes live.
      val cached = opts.maxAge?.let { lastKnown(opts, it) }
      if (cached != null) {
        resolver(PositionResult.Success(cached))
      } else {
        // The first lambda starts the platform request; the second, if the router picks it, fails
        // with PLAYSERVICESUNAVAILABLE.
        ProviderFallbackRouter.dispatchFallback(provider, { startPlatformRequest(requestId, opts, resolver) }, {
          resolver(PositionResult.Failure(LocationUtils.createError(LocationErrorCode.PLAYSERVICESUNAVAILABLE, "Fused location is not available.")))
        })
      }
    }
  }

  private fun startPlatformRequest(requestId: String, opts: LocationRequestOptions, resolver: (PositionResult) -> Unit) {
    val providers = providersFor(opts)
    // No allowed provider is on: fails at once, before any entry, timeout or registration exists.
    if (providers.isEmpty()) return resolver(PositionResult.Failure(unavailable("No location provider is enabled.")))
    // When the deadline comes back as Long.MAX_VALUE, no timeout is scheduled below.
    val request = PositionRequest(requestId, resolver, opts, mainHandler, providers, LocationUtils.deadlineFromNow(opts.timeoutMillis))
    // The first fix from any of the providers finishes the request; later fixes find no entry and
    // are ignored.
    val listener = LocationListener { finish(request, PositionResult.Success(it)) }
    val timeout = Runnable { finish(request, PositionResult.Failure(LocationUtils.timeoutError(opts))) }
    // Runs inside finish: removes the timeout and takes this request's listener off every provider
    // it was registered with.
    request.cancellationAction = {
      request.handler.removeCallbacks(timeout)
      invoker.invokeBlocking { locationManager.removeUpdates(listener) }
    }
    // Entered before the timeout is posted and updates are requested, so a fix, timeout or cancel
    // that comes at once already finds the request.
    pending[requestId] = request
    if (request.deadlineElapsedRealtime != Long.MAX_VALUE) request.handler.postDelayed(timeout, request.remainingTimeMillis())
    // Built with one update only to take its minUpdateIntervalMillis; the providers are registered
    // with distance 0.
    val single = LocationRequestFactory.createLocationRequest(opts, 1, false)
    try {
      invoker.invokeBlocking {
        // Every provider shares the one listener, called on the main looper like the timeout.
        providers.forEach { locationManager.requestLocationUpdates(it, single.minUpdateIntervalMillis, 0f, listener, Looper.getMainLooper()) }
      }
    } catch (e: Exception) {
      // A throwing registration, such as a SecurityException, fails the request; finish's
      // cancellation also removes providers registered before the throw.
      finish(request, PositionResult.Failure(FusedLocationUtils.toLocationError(e)))
    }
  }

  /** Ends a pending request once: stops its updates and timeout, then resolves it. */
  private fun finish(request: PositionRequest, result: PositionResult) {
    // The listener, the timeout, cancel and a registration error can all reach here; the
    // two-argument remove lets only the first through, so the resolver is called once.
    if (!pending.remove(request.id, request)) return
    // Updates and timeout are removed before the resolver runs.
    request.cancellationAction?.invoke()
    request.resolver(result)
  }

  /** Ends the pending or permission-waiting request of that id with a cancellation error; false when none is. */
  fun cancel(requestId: String): Boolean {
    // Cancellation is reported with the internal error code.
    val cancelled = LocationUtils.createError(LocationUtils.getInternalErrorCode(), "Location request cancelled.")
    // A request still waiting for permission is failed here; its later permission answer then
    // finds no entry and is dropped.
    askingRequests.remove(requestId)?.let { it(cancelled); return true }
    // An unknown or already finished id returns false without side effects.
    val request = pending[requestId] ?: return false
    finish(request, PositionResult.Failure(cancelled))
    return true
  }

  /** The newest cached fix for [options], not older than [maxAgeMillis] when given, or an error. */
  fun lastKnownPosition(options: LocationRequestOptions?, resolver: (PositionResult) -> Unit) {
    val opts = options ?: DEFAULT_OPTIONS
    // A fresh token that is never returned, so cancel cannot reach this lookup while it waits for
    // permission.
    withPermission(askingRequests, nextToken("last"), { resolver(PositionResult.Failure(it)) }) {
      // Without maxAge, any cached fix counts, however old.
      val location = lastKnown(opts, opts.maxAge ?: Double.POSITIVE_INFINITY)
      resolver(if (location != null) PositionResult.Success(location) else PositionResult.Failure(unavailable("No last known position.")))
    }
  }

  /** The newest cached fix of any provider, or null without permission or fix. */
  fun cachedLocation(): Location? = if (hasPermission()) lastKnown(DEFAULT_OPTIONS, Double.POSITIVE_INFINITY) else null

  /**
   * Asks every provider for the priority and granularity for its cached fix, enabled or not, and
   * skips a provider that throws. Age is in ms: with now at 10_000_000_000 ns and a fix at
   * 7_000_000_000 ns, the fix is 3000 ms old and is kept when maxAgeMillis is 3000 or more. Of the
   * fixes kept, the newest wins.
   */
  private fun lastKnown(opts: LocationRequestOptions, maxAgeMillis: Double): Location? =
    LocationAccuracyUtils.providersFor(opts.priority)
      .filter { LocationAccuracyUtils.isProviderAllowed(granularity(opts), it) }
      .mapNotNull { runCatching { locationManager.getLastKnownLocation(it) }.getOrNull() }
      .filter { (SystemClock.elapsedRealtimeNanos() - it.elapsedRealtimeNanos) / 1_000_000.0 <= maxAgeMillis }
      .maxByOrNull { it.elapsedRealtimeNanos }

  /** Coarse-only permission limits a request to coarse providers. */
  private fun granularity(opts: LocationRequestOptions): AndroidGranularity? = if (hasFine()) opts.granularity else AndroidGranularity.COARSE

  /** The enabled providers that the options allow, in preference order. */
  private fun providersFor(opts: LocationRequestOptions): List<String> =
    LocationAccuracyUtils.providersFor(opts.priority)
      .filter { LocationAccuracyUtils.isProviderAllowed(granularity(opts), it) && isEnabled(it) }

  private fun isEnabled(provider: String): Boolean = isEnabled(locationManager, provider)

  /** Starts a watch; [success] gets each fix its filter lets through, [error] gets LocationErrors. */
  fun watch(token: String, options: LocationRequestOptions?, success: (Location) -> Unit, error: ((LocationError) -> Unit)?) {
    // Built before the permission gate, so the same subscription is registered and later compared
    // by the duration timer.
    val subscription = WatchSubscription(token, success, error, options ?: DEFAULT_OPTIONS)
    // A watch without an error callback gets no word of permission failures; while asking, it
    // waits in askingWatches under its token.
    withPermission(askingWatches, token, { error?.invoke(it) }) {
      // update applies the registry's answer to the platform subscription on the main thread.
      update { watches.register(token, subscription) }
      // No duration gives infinity, so no timer is posted and the watch runs until unwatched.
      val duration = FusedLocationUtils.durationMillisOrDefault(subscription.options, Double.POSITIVE_INFINITY)
      // The timer ends the watch only if this very subscription is still under the token, so a
      // newer watch reusing the token is not cut short; otherwise NONE leaves the platform
      // subscription alone.
      if (duration.isFinite()) mainHandler.postDelayed({
        update { if (watches.unregisterIfMatches(token, subscription)) watches.currentState() else WatchState.NONE }
      }, LocationUtils.toMillisOrZero(duration))
    }
  }

  /** Ends a position (running or waiting for permission) or provider-status watch; false when the token is neither. */
  fun unwatch(token: String): Boolean {
    // Status watches come first: the stored teardown is removed and run.
    statusWatches.remove(token)?.let { it(); return true }
    // A watch still waiting for permission is dropped, and its permission answer then starts
    // nothing.
    if (askingWatches.remove(token) != null) return true
    // NONE from the registry means the token was not running; that is the only case returning
    // false here, and it leaves the platform subscription unchanged.
    return update { watches.unregister(token) } != WatchState.NONE
  }

  /** Ends every position watch, those waiting for permission too. */
  fun stopWatches() {
    // Cleared first, so a permission answer arriving during the stop cannot start a watch after
    // the registry is emptied.
    askingWatches.clear()
    update { watches.clear() }
  }

  /** Tokens of the running position watches. */
  fun watchTokens(): List<String> = invoker.invokeBlocking { watches.tokens }

  /**
   * Changes the watch registry on the main thread, where fixes are delivered, and starts, restarts
   * or stops the platform updates as the registry says.
   */
  private fun update(change: () -> WatchState): WatchState = invoker.invokeBlocking {
    // Any state but NONE takes watchListener off all providers. START and RESTART then register it
    // again with the merged settings of the remaining watches, and other states leave it off.
    change().also { state ->
      if (state != WatchState.NONE) locationManager.removeUpdates(watchListener)
      if (state == WatchState.START || state == WatchState.RESTART) startWatchUpdates()
    }
  }

  /**
   * One platform subscription for all watches: the best accuracy and the shortest interval and distance asked.
   * Disabled providers are registered too, so fixes come once they are on again.
   */
  private fun startWatchUpdates() {
    // Only update calls this, inside its main-thread block, after a START or RESTART.
    val subscriptions = watches.values
    val requests = subscriptions.map { LocationRequestFactory.createLocationRequest(it.options, null, true) }
    // Merges the priorities of all watches into one resolution, which chooses the provider list.
    val merged = subscriptions.fold(null as AndroidAccuracyResolution?) { acc, s -> LocationAccuracyUtils.mergeResolutions(acc, s.options.priority) }!!
    val known = locationManager.allProviders
    // A provider is kept when the device has it and at least one watch's granularity allows it;
    // deliver later hides its fixes from watches whose granularity does not.
    val providers = LocationAccuracyUtils.providersFor(merged)
      .filter { p -> p in known && subscriptions.any { LocationAccuracyUtils.isProviderAllowed(granularity(it.options), p) } }
    // With none of them enabled, every watch with an error callback is told. The registration
    // below still happens, so fixes start once a provider comes on.
    if (providers.none { isEnabled(it) }) subscriptions.forEach { it.error?.invoke(unavailable("No location provider is enabled.")) }
    try {
      providers.forEach {
        // One shared interval and distance: watches asking 5000 ms/10 m and 1000 ms/0 m register
        // at 1000 ms and 0 m, and deliver then applies each watch's own thresholds.
        locationManager.requestLocationUpdates(it, requests.minOf { r -> r.minUpdateIntervalMillis }, requests.minOf { r -> r.minUpdateDistanceMeters }, watchListener, Looper.getMainLooper())
      }
    } catch (e: Exception) {
      // A throw stops the loop: providers registered before it stay registered, and every watch
      // with an error callback gets the converted error.
      subscriptions.forEach { it.error?.invoke(FusedLocationUtils.toLocationError(e)) }
    }
  }

  /** Hands a fix to each watch whose interval, distance and granularity let it through. */
  private fun deliver(location: Location) = watches.deliverAll { token, subscription ->
    val opts = subscription.options
    // A fix without a provider name is checked as the empty name.
    if (LocationAccuracyUtils.isProviderAllowed(granularity(opts), location.provider ?: "")) {
      // Interval and distance are judged against this watch's own last delivery, on the
      // elapsed-realtime clock.
      val decision = WatchDeliveryPolicy.decide(subscription.deliveryState, location.latitude, location.longitude,
        SystemClock.elapsedRealtime(), opts.minUpdateIntervalMillis, opts.minUpdateDistanceMeters)
      if (decision.shouldDeliver) {
        // State advances only on delivery, so a skipped fix does not move the interval or distance
        // base.
        subscription.deliveryState = decision.nextState
        subscription.deliveredUpdates++
        subscription.success(location)
        // numUpdates 1 ends the watch right after its first delivered fix; without numUpdates the
        // watch runs on.
        if (opts.numUpdates?.let { subscription.deliveredUpdates >= it } == true) unwatch(token)
      }
    }
  }

  /** Location services, GPS and network switches as they are now. */
  fun providerStatus(): LocationProviderStatus = providerStatus(locationManager)

  /** Whether a fix can be had now: permission held and a provider enabled. */
  fun availability(): LocationAvailability = when {
    // Checked in order: permission, then the location switch, then providers for the default
    // options; the first failing check gives the reason.
    !hasPermission() -> LocationUtils.createAvailability(false, "Location permission not granted.")
    !LocationManagerCompat.isLocationEnabled(locationManager) -> LocationUtils.createAvailability(false, "Location services are disabled.")
    providersFor(DEFAULT_OPTIONS).isEmpty() -> LocationUtils.createAvailability(false, "No location provider is enabled.")
    else -> LocationUtils.createAvailability(true, null)
  }

  /** Reports the provider status whenever providers, the location mode or the permission change. */
  fun watchProviderStatus(token: String, onChange: (LocationProviderStatus) -> Unit) {
    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) = onChange(providerStatus())
    }
    val listener = object : LifecycleEventListener {
      // Reporting on resume catches permission changes made in the system settings while the app
      // was away, which the filter's two actions do not cover.
      override fun onHostResume() = onChange(providerStatus())
    }
    // Providers turned on or off and location-mode changes both trigger a report.
    val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION).apply { addAction(LocationManager.MODE_CHANGED_ACTION) }
    permissionWatcher.registerReceiver(receiver, filter)
    permissionWatcher.addLifecycleListener(listener)
    // The teardown undoes both registrations; unwatch and stopStatusWatches run it.
    statusWatches[token] = {
      permissionWatcher.unregisterReceiver(receiver)
      permissionWatcher.removeLifecycleListener(listener)
    }
  }

  /** Ends every provider-status watch. */
  fun stopStatusWatches() = statusWatches.keys.toList().forEach { unwatch(it) }

  /**
   * Errors with the position-unavailable code, used when no provider or cached fix can serve.
   */
  private fun unavailable(message: String) = LocationUtils.createError(LocationUtils.getPositionUnavailableCode(), message)

  companion object {
    /** Options with nothing set: every value takes its default. */
    @JvmField
    val DEFAULT_OPTIONS = LocationRequestOptions(null, null, null, null, null, null, null, null, null, null, null)

    /** The location switch and the GPS and network providers of manager as they are now. */
    fun providerStatus(manager: LocationManager): LocationProviderStatus = LocationProviderStatus(
      LocationManagerCompat.isLocationEnabled(manager),
      isEnabled(manager, LocationManager.GPS_PROVIDER),
      isEnabled(manager, LocationManager.NETWORK_PROVIDER))

    /** Whether the provider is on; a provider that throws counts as off. */
    private fun isEnabled(manager: LocationManager, provider: String): Boolean =
      runCatching { manager.isProviderEnabled(provider) }.getOrDefault(false)
  }
}
