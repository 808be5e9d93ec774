/*
 * Drives background tracking from start to delivery. start saves the options, persists a new run
 * number and blocks on the attempt registry until the foreground service calls
 * onForegroundPromoted. That call registers location and, if needed, activity updates through
 * broadcast PendingIntents. Deliveries come back carrying the generations they were registered
 * under: current locations are stored, queued in pendingBatch and passed on by
 * finishLocationBatch, while geofence, activity, notification and error events go through
 * emitEvent. Each item reaches the in-process listeners, or the headless task service when none
 * are attached, and stays in the store for later HTTP sync.
 */
package com.jalderix.nitro.nitrogeolocation.background

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.background.BackgroundHttpSyncer
import app.background.BackgroundLocationStore
import app.background.BackgroundPermissions
import app.background.BackgroundStatusBuilder
import app.background.ServiceAttemptRegistry
import app.background.activityOptionsFromJson
import app.background.backgroundOptionsFromJson
import app.background.toJson
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.jalderix.nitro.nitrogeolocation.ActivityRecognitionOptions
import com.jalderix.nitro.nitrogeolocation.AndroidBackgroundProvider
import com.jalderix.nitro.nitrogeolocation.BackgroundEventEnvelope
import com.jalderix.nitro.nitrogeolocation.BackgroundEventType
import com.jalderix.nitro.nitrogeolocation.BackgroundHttpSyncResult
import com.jalderix.nitro.nitrogeolocation.BackgroundLocation
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationOptions
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationSource
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationState
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationStatus
import com.jalderix.nitro.nitrogeolocation.BackgroundTrackingMode
import com.jalderix.nitro.nitrogeolocation.BatterySnapshot
import com.jalderix.nitro.nitrogeolocation.DetectedActivity
import com.jalderix.nitro.nitrogeolocation.DetectedActivityType
import com.jalderix.nitro.nitrogeolocation.GeofenceEvent
import com.jalderix.nitro.nitrogeolocation.GeofenceRegion
import com.jalderix.nitro.nitrogeolocation.GeofenceTransition
import com.jalderix.nitro.nitrogeolocation.GeofencingOptions
import com.jalderix.nitro.nitrogeolocation.GeolocationCoordinates
import com.jalderix.nitro.nitrogeolocation.LocationError
import com.jalderix.nitro.nitrogeolocation.LocationErrorCode
import com.jalderix.nitro.nitrogeolocation.LocationExtensions
import com.jalderix.nitro.nitrogeolocation.LocationFieldReader
import com.jalderix.nitro.nitrogeolocation.LocationLifecycleEvent
import com.jalderix.nitro.nitrogeolocation.LocationLifecycleState
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import com.google.android.gms.location.DetectedActivity as PlayDetectedActivity

/**
 * The centre of background location: configuration and tracking state (SharedPreferences), the
 * store, the start handshake with the foreground service, the location, geofence and activity
 * registrations, and the listeners that deliveries reach. One per process (get).
 *
 * Each start takes a new run generation and each location registration a new registration
 * generation; both travel in the PendingIntents, and deliveries carrying older ones are dropped.
 * Blocking members (start, restoreAfterBoot, geofences, activity, sync) run off the main thread.
 */
class BackgroundLocationManager private constructor(private val context: Context) {
  /**
   * Holds the options, the running flag, the generation counters, the backend route and the
   * activity keys. Every write uses commit, so a value is on disk before the next step reads it or
   * another process starts.
   */
  val prefs: SharedPreferences = context.getSharedPreferences("nitro_background_location", Context.MODE_PRIVATE)
  /**
   * Location, event and geofence rows; when get makes a new manager, the previous manager's store
   * is closed.
   */
  val store = BackgroundLocationStore(context)
  val permissions = BackgroundPermissions(context)
  /**
   * Tracks each run's start handshake: startRun begins and awaits it, and the service-side
   * callbacks mark or fail it.
   */
  private val attempts = ServiceAttemptRegistry()
  /**
   * ConcurrentHashMap lets listeners be added or removed while deliveries iterate them; keys are
   * random UUID tokens.
   */
  private val locationListeners = ConcurrentHashMap<String, (BackgroundLocation) -> Unit>()
  private val errorListeners = ConcurrentHashMap<String, (LocationError) -> Unit>()
  private val eventListeners = ConcurrentHashMap<String, (BackgroundEventEnvelope) -> Unit>()
  /**
   * Stored locations not yet handed to listeners, as row id and location; every access is
   * synchronized on the list itself.
   */
  private val pendingBatch = mutableListOf<Pair<Long, BackgroundLocation>>()

  /**
   * True only while startRun waits for the handshake; status then reports STARTING.
   */
  @Volatile private var starting = false
  /**
   * Latest reported error, shown by status until reset clears it.
   */
  @Volatile private var lastError: LocationError? = null
  /**
   * The last confident activity, written into every location stored afterwards.
   */
  @Volatile private var currentActivity: DetectedActivity? = null
  /**
   * True while STILL has paused the location updates; each start clears it.
   */
  @Volatile private var paused = false

  /**
   * Both generations are read from prefs on every use, so a receiver in a fresh process compares
   * against the persisted values.
   */
  private val runGeneration get() = prefs.getLong(KEY_RUN, 0L)
  private val registrationGeneration get() = prefs.getLong(KEY_REGISTRATION, 0L)
  /**
   * Persisted, so it survives process death; set by startRun, cleared by stop and reset.
   */
  fun isRunning(): Boolean = prefs.getBoolean("running", false)

  // Configuration

  /** Keeps the options (they survive a restart of the process). */
  fun configure(options: BackgroundLocationOptions) {
    // The configured flag is written alongside, and reset removes both.
    prefs.edit().putString(KEY_OPTIONS, options.toJson().toString()).putBoolean("configured", true).commit()
  }

  /** The kept options, or null before any configure or start. */
  fun configuration(): BackgroundLocationOptions? =
    prefs.getString(KEY_OPTIONS, null)?.let { backgroundOptionsFromJson(JSONObject(it)) }

  // Tracking

  /** Keeps the options and starts tracking; returns once the service tracks, or throws. */
  fun start(options: BackgroundLocationOptions) {
    // Options are saved first, so the service handshake and configuration() read this start's
    // options.
    configure(options)
    // Restarting while running drops the old run's registration first; the new run number then
    // makes any of its late deliveries stale.
    if (isRunning()) unregisterLocationUpdates()
    try {
      startRun(options)
    } catch (error: Throwable) {
      // failRun stops the run and reports the error, which is still rethrown to the caller.
      failRun(error)
      throw error
    }
  }

  /** A run that could not start: ends it (the service stops) and reports why. */
  private fun failRun(error: Throwable) {
    // stop clears the running flag, so a late onForegroundPromoted for this run returns false.
    stop()
    // A SecurityException maps to PERMISSIONDENIED, anything else to INTERNALERROR.
    reportError(LocationError(if (error is SecurityException) LocationErrorCode.PERMISSIONDENIED else LocationErrorCode.INTERNALERROR, error.message ?: "Background location could not start"))
  }

  /** Starts the service for a new run and waits for its handshake (foreground, then providers). */
  private fun startRun(options: BackgroundLocationOptions) {
    // Run 4 becomes run 5, persisted with running=true before the service starts, so the service's
    // handshake for run 5 matches runGeneration.
    val run = runGeneration + 1
    prefs.edit().putLong(KEY_RUN, run).putBoolean("running", true).commit()
    starting = true
    paused = false
    try {
      // The registry learns whether this run must also register activity updates.
      attempts.begin(run, isActivityRequired(options))
      // The service receives the run number it must report back in the handshake.
      ContextCompat.startForegroundService(
        context,
        Intent(context, NitroBackgroundLocationService::class.java).putExtra(EXTRA_RUN, run),
      )
      // Blocks up to 15 s; a returned Throwable is rethrown, and a null return lets start return
      // normally.
      attempts.awaitCompletion(run, START_TIMEOUT_MS)?.let { throw it }
    } finally {
      // Discarded whether or not the wait threw, and STARTING ends either way.
      attempts.discard(run)
      starting = false
    }
  }

  /** Ends tracking: no more deliveries are accepted, the registrations are removed and the service stops. */
  fun stop() {
    // Already stopped: no registration removal and no service stop.
    if (!isRunning()) return
    // Cleared before removal, so a delivery racing the teardown fails isCurrent and is dropped.
    prefs.edit().putBoolean("running", false).commit()
    unregisterLocationUpdates()
    // Activity updates are removed only when a run started them; those from
    // startActivityRecognition keep going.
    if (prefs.getBoolean(KEY_ACTIVITY_BY_RUN, false)) stopActivityRecognition()
    context.stopService(Intent(context, NitroBackgroundLocationService::class.java))
  }

  /** Stops, removes geofences and activity recognition, and clears the configuration and store. */
  fun reset() {
    // stop does nothing when not running, but geofences and activity recognition are removed
    // regardless.
    stop()
    removeAllGeofences()
    stopActivityRecognition()
    store.clear()
    // The generation counters are kept, so later runs continue numbering above every earlier one.
    prefs.edit().remove(KEY_OPTIONS).remove("configured").remove("running").commit()
    lastError = null
    currentActivity = null
  }

  /** After boot: starts the run that was going again; a failure ends and reports it as in start. False: no retry. */
  fun restoreAfterBoot(): Boolean {
    // Only a run whose running flag survived the reboot is restarted.
    if (!isRunning()) return false
    // Without kept options, the flag stays set and nothing starts.
    val options = configuration() ?: return false
    try {
      startRun(options)
    } catch (error: Throwable) {
      failRun(error)
    }
    // Returned after both outcomes; a failure has already been reported by failRun.
    return false
  }

  fun status(): BackgroundLocationStatus {
    // STARTING needs both the running flag and a start in flight; after a failed start, failRun
    // leaves STOPPED.
    val state = when {
      !isRunning() -> BackgroundLocationState.STOPPED
      starting -> BackgroundLocationState.STARTING
      else -> BackgroundLocationState.RUNNING
    }
    return BackgroundStatusBuilder.buildStatus(context, prefs, store, permissions, state, isRunning(), lastError)
  }

  // The service's side of the handshake

  /** The service is in the foreground for run: registers the providers and completes the attempt. */
  internal fun onForegroundPromoted(run: Long): Boolean {
    // Rejects a promotion for an older run or after stop, so a stale service start registers
    // nothing.
    if (run != runGeneration || !isRunning()) return false
    attempts.markForegroundPromoted(run)
    // No kept options: returns false with nothing registered.
    val options = configuration() ?: return false
    try {
      // The location registration comes first; the attempt records each provider once it is
      // requested.
      registerLocationUpdates(options)
      attempts.registerLocationProvider(run)
      if (isActivityRequired(options)) {
        // Marked before the request, so stop also removes run-started activity updates whose
        // request later fails.
        prefs.edit().putBoolean(KEY_ACTIVITY_BY_RUN, true).commit()
        // Falls back to DEFAULT_ACTIVITY when activity-aware mode has no activity options; the
        // returned task is not awaited here.
        requestActivityUpdates(options.activityRecognition ?: DEFAULT_ACTIVITY)
        attempts.registerActivityProvider(run)
      }
    } catch (error: Throwable) {
      // The error goes to the attempt registry, which start is awaiting.
      attempts.fail(run, error)
      return false
    }
    return true
  }

  /**
   * Service-side failures and stops go straight to the attempt registry for that run.
   */
  internal fun onForegroundFailed(run: Long, error: Throwable) = attempts.fail(run, error)

  internal fun onServiceStopped(run: Long) = attempts.onForegroundServiceStopped(run)

  /** A tapped notification action becomes an event. */
  internal fun onNotificationAction(actionId: String) {
    // Only the action id is set; every other envelope field is null.
    emitEvent(BackgroundEventEnvelope(BackgroundEventType.NOTIFICATIONACTION, now(), null, null, null, null, null, actionId))
  }

  /**
   * Activity updates are needed in ACTIVITYAWARE mode or when activity recognition is explicitly
   * enabled.
   */
  private fun isActivityRequired(options: BackgroundLocationOptions) =
    options.mode == BackgroundTrackingMode.ACTIVITYAWARE || options.activityRecognition?.enabled == true

  /** Play services when asked for, or when AUTO and the device has them; else the platform. */
  private fun usesPlayServices(options: BackgroundLocationOptions): Boolean =
    when (options.android?.locationProvider ?: AndroidBackgroundProvider.AUTO) {
      AndroidBackgroundProvider.PLAYSERVICES -> true
      AndroidBackgroundProvider.ANDROID_PLATFORM -> false
      // AUTO checks Play services availability on each registration, so the route can differ
      // between registrations.
      AndroidBackgroundProvider.AUTO ->
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

  private fun registerLocationUpdates(options: BackgroundLocationOptions) {
    // Each call bumps the registration, resumes from setPaused included: pausing and resuming
    // moves 7 to 8, so intents still carrying 7 are dropped.
    val registration = registrationGeneration + 1
    val playServices = usesPlayServices(options)
    // The route is persisted so that unregisterLocationUpdates, even from a later process, removes
    // from the same backend.
    prefs.edit().putLong(KEY_REGISTRATION, registration).putBoolean(KEY_PLAY_ROUTE, playServices).commit()
    // Built after the commit, so its extras carry the new registration number.
    val intent = locationIntent()
    // The interval defaults to 10000 ms and the distance filter to 0 m.
    val interval = (options.interval ?: DEFAULT_INTERVAL_MS).toLong()
    val distance = (options.distanceFilter ?: 0.0).toFloat()
    if (playServices) {
      // SIGNIFICANTCHANGES wins over accuracy and gives low power; otherwise
      // enableHighAccuracy=false gives balanced, and unset or true gives high accuracy.
      val priority = when {
        options.mode == BackgroundTrackingMode.SIGNIFICANTCHANGES -> Priority.PRIORITY_LOW_POWER
        options.enableHighAccuracy == false -> Priority.PRIORITY_BALANCED_POWER_ACCURACY
        else -> Priority.PRIORITY_HIGH_ACCURACY
      }
      // The fastest interval defaults to the interval itself, for example 10000 ms both ways when
      // neither is set.
      val request = LocationRequest.Builder(priority, interval)
        .setMinUpdateIntervalMillis((options.fastestInterval ?: interval.toDouble()).toLong())
        .setMinUpdateDistanceMeters(distance)
        .build()
      // Not awaited: a Play services failure arrives later as a reported error, not as a failed
      // handshake.
      LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(request, intent)
        .addOnFailureListener { reportError(LocationError(LocationErrorCode.PLAYSERVICESUNAVAILABLE, it.message ?: "Location updates failed")) }
    } else {
      val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
      // GPS when not in significant-changes mode, accuracy not turned off and the device has GPS;
      // else network if present; else the passive provider.
      val provider = when {
        options.mode != BackgroundTrackingMode.SIGNIFICANTCHANGES && options.enableHighAccuracy != false &&
          LocationManager.GPS_PROVIDER in manager.allProviders -> LocationManager.GPS_PROVIDER
        LocationManager.NETWORK_PROVIDER in manager.allProviders -> LocationManager.NETWORK_PROVIDER
        else -> LocationManager.PASSIVE_PROVIDER
      }
      // A throw here, such as a SecurityException, propagates to the caller; onForegroundPromoted
      // then fails the attempt with it.
      manager.requestLocationUpdates(provider, interval, distance, intent)
    }
  }

  private fun unregisterLocationUpdates() {
    // PendingIntent identity ignores extras, so this rebuilt intent matches the one registered,
    // whatever generations it carried.
    val intent = locationIntent()
    runCatching {
      if (prefs.getBoolean(KEY_PLAY_ROUTE, false)) {
        // The persisted route picks the backend; any failure is only logged.
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(intent)
      } else {
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(intent)
      }
    }.onFailure { DebugLog.warn("removing location updates failed: ${it.message}") }
  }

  private fun locationIntent() =
    broadcast(NitroLocationUpdateReceiver::class.java, LOCATION_REQUEST_CODE, runGeneration, registrationGeneration)

  /**
   * The receiver class and request code identify the PendingIntent; with FLAG_UPDATE_CURRENT each
   * call rewrites its run and registration extras.
   */
  private fun broadcast(receiver: Class<*>, requestCode: Int, run: Long, registration: Long): PendingIntent {
    val intent = Intent(context, receiver).putExtra(EXTRA_RUN, run).putExtra(EXTRA_REGISTRATION, registration)
    // Mutable, so that the backend can add its extras on Android 12+.
    val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
    return PendingIntent.getBroadcast(context, requestCode, intent, flags)
  }

  // Location deliveries

  private fun isCurrent(run: Long, registration: Long) =
    isRunning() && run == runGeneration && registration == registrationGeneration

  /** One location outside a batch: stored and delivered. */
  fun handleLocation(location: Location, source: BackgroundLocationSource, run: Long, registration: Long) {
    // A single location is a batch of one, finished up to its own row id.
    processBatchedLocation(location, source, run, registration)?.let { finishLocationBatch(run, registration, it) }
  }

  /** Stores a location of a batch; its row id, or null when the delivery is stale. */
  fun processBatchedLocation(location: Location, source: BackgroundLocationSource, run: Long, registration: Long): Long? {
    // Not running, or registered under an older run or registration: nothing is stored.
    if (!isCurrent(run, registration)) {
      DebugLog.debug("dropping a location of run $run / registration $registration")
      return null
    }
    val backgroundLocation = toBackgroundLocation(location, source)
    val id = store.insertLocation(backgroundLocation)
    // The copy carries the row id as a string, so listeners see the stored id.
    synchronized(pendingBatch) { pendingBatch += id to backgroundLocation.copy(id = id.toString()) }
    return id
  }

  /** Delivers the batch's stored locations up to lastIndex to the listeners. */
  fun finishLocationBatch(run: Long, registration: Long, lastIndex: Long) {
    // Takes every pending entry up to lastIndex: with 41, 42 and 43 pending and lastIndex 42, rows
    // 41 and 42 go out and 43 waits.
    val batch = synchronized(pendingBatch) {
      pendingBatch.filter { it.first <= lastIndex }.also { pendingBatch.removeAll(it) }
    }
    // Stale batches are still taken out of pendingBatch above, so they do not linger, but they are
    // not delivered.
    if (!isCurrent(run, registration)) return
    batch.forEach { (_, location) ->
      if (locationListeners.isEmpty()) {
        // Without location listeners, each location goes to the headless task instead; it is
        // stored either way.
        startHeadlessTask(BackgroundEventEnvelope(BackgroundEventType.LOCATION, now(), location, null, null, null, null, null))
      }
      // A throwing listener is logged by deliver, and the rest still get the location.
      locationListeners.values.forEach { listener -> deliver { listener(location) } }
    }
  }

  /**
   * recordedAt is the time of storing; timestamp is the fix's own time.
   */
  private fun toBackgroundLocation(location: Location, source: BackgroundLocationSource) = BackgroundLocation(
    id = null,
    source = source,
    isFromBackground = isAppInBackground(),
    provider = LocationExtensions.toProviderUsed(location),
    mocked = LocationExtensions.isMockLocation(location),
    recordedAt = now(),
    activity = currentActivity,
    battery = battery(),
    coords = GeolocationCoordinates(
      location.latitude, location.longitude, LocationFieldReader.altitude(location), location.accuracy.toDouble(),
      LocationFieldReader.altitudeAccuracy(location), LocationFieldReader.heading(location), LocationFieldReader.speed(location),
    ),
    timestamp = location.time.toDouble(),
  )

  @Suppress("DEPRECATION")
  private fun isAppInBackground(): Boolean = runCatching {
    // Any importance other than FOREGROUND counts as background, and a failure reading it counts
    // as background too.
    val info = ActivityManager.RunningAppProcessInfo()
    ActivityManager.getMyMemoryState(info)
    info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
  }.getOrDefault(true)

  private fun battery(): BatterySnapshot? {
    // A null receiver returns the sticky battery broadcast without registering anything; no
    // broadcast means no snapshot.
    val intent = runCatching { context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) }.getOrNull() ?: return null
    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
    // Level 45 of scale 100 gives 0.45; missing values give null, and FULL counts as charging.
    return BatterySnapshot(
      if (level >= 0 && scale > 0) level.toDouble() / scale else null,
      if (status < 0) null else status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL,
    )
  }

  // Events, errors and listeners

  /** Stores an event and tells the event listeners, or the headless task when there are none. */
  private fun emitEvent(event: BackgroundEventEnvelope) {
    // Stored before delivery, so an event reaches the store even when every listener throws.
    store.insertEvent(event)
    if (eventListeners.isEmpty()) startHeadlessTask(event)
    eventListeners.values.forEach { listener -> deliver { listener(event) } }
  }

  private fun reportError(error: LocationError) {
    // Kept for status before anyone is told.
    lastError = error
    errorListeners.values.forEach { listener -> deliver { listener(error) } }
    // Error listeners first, then an ERROR event through emitEvent to the event listeners or the
    // headless task.
    emitEvent(BackgroundEventEnvelope(BackgroundEventType.ERROR, now(), null, null, null, null, error, null))
  }

  /** Hands the event to JavaScript through the headless task service. */
  private fun startHeadlessTask(event: BackgroundEventEnvelope) {
    runCatching {
      // The event travels as JSON in the "event" extra; if the service cannot be started, the
      // failure is only logged and the event stays in the store.
      context.startService(Intent(context, NitroBackgroundHeadlessTaskService::class.java).putExtra("event", event.toJson().toString()))
    }.onFailure { DebugLog.warn("headless task not started: ${it.message}") }
  }

  private inline fun deliver(call: () -> Unit) {
    try {
      call()
    } catch (error: Exception) {
      DebugLog.warn("background listener failed: ${error.message}")
    }
  }

  fun addLocationListener(listener: (BackgroundLocation) -> Unit): String = token().also { locationListeners[it] = listener }
  fun addErrorListener(listener: (LocationError) -> Unit): String = token().also { errorListeners[it] = listener }
  fun addEventListener(listener: (BackgroundEventEnvelope) -> Unit): String = token().also { eventListeners[it] = listener }
  fun removeLocationListener(token: String) { locationListeners.remove(token) }
  fun removeErrorListener(token: String) { errorListeners.remove(token) }
  fun removeEventListener(token: String) { eventListeners.remove(token) }
  /**
   * Random UUIDs, so tokens from the three listener maps never collide; removing an unknown token
   * does nothing.
   */
  private fun token() = UUID.randomUUID().toString()

  // HTTP sync

  /** Posts the stored, unsynced locations to the configured URL and marks the synced ones. */
  fun syncStoredLocations(): BackgroundHttpSyncResult {
    // Throws when nothing is configured or the configuration has no sync options.
    val sync = configuration()?.sync ?: throw IllegalStateException("No sync options are configured")
    // Unsynced rows only, delivered or not.
    val locations = store.queryLocations(null, null, includeDelivered = true, includeSynced = false)
    val result = BackgroundHttpSyncer().sync(sync, locations)
    // Only the ids the syncer reports as synced are marked; the rest are sent again on the next
    // call.
    store.markLocationsSynced(result.syncedLocationIds)
    return result
  }

  // Geofences

  /** Registers the regions with the backend (one PendingIntent for all) and keeps them. */
  fun addGeofences(regions: Array<GeofenceRegion>, options: GeofencingOptions) {
    // No regions: nothing is registered and the generation is not bumped.
    if (regions.isEmpty()) return
    // The new generation is written into the one shared PendingIntent, so events of every region
    // still registered carry it, and deliveries with an older one are dropped.
    val generation = prefs.getLong(KEY_GEOFENCE, 0L) + 1
    prefs.edit().putLong(KEY_GEOFENCE, generation).commit()
    // Initial triggers default to ENTER; several are OR-ed together, so ENTER and EXIT give
    // INITIAL_TRIGGER_ENTER | INITIAL_TRIGGER_EXIT.
    val triggers = options.initialTrigger ?: arrayOf(GeofenceTransition.ENTER)
    // Per region, entry and exit notify unless set false and dwell only when set true; no
    // expiration means never, and the loitering delay defaults to 0.
    val request = GeofencingRequest.Builder()
      .setInitialTrigger(triggers.fold(0) { flags, transition -> flags or initialTriggerFlag(transition) })
      .addGeofences(regions.map { region ->
        Geofence.Builder()
          .setRequestId(region.identifier)
          .setCircularRegion(region.latitude, region.longitude, region.radius.toFloat())
          .setExpirationDuration(region.expirationDuration?.toLong() ?: Geofence.NEVER_EXPIRE)
          .setTransitionTypes(
            (if (region.notifyOnEntry != false) Geofence.GEOFENCE_TRANSITION_ENTER else 0) or
              (if (region.notifyOnExit != false) Geofence.GEOFENCE_TRANSITION_EXIT else 0) or
              (if (region.notifyOnDwell == true) Geofence.GEOFENCE_TRANSITION_DWELL else 0),
          )
          .setLoiteringDelay(region.loiteringDelay?.toInt() ?: 0)
          .apply { options.notificationResponsiveness?.let { setNotificationResponsiveness(it.toInt()) } }
          .build()
      })
      .build()
    // Blocks up to 30 s; Tasks.await throws on the main thread, on timeout and on failure, and the
    // store is then left unchanged.
    await(LocationServices.getGeofencingClient(context).addGeofences(request, geofenceIntent(generation)))
    store.putGeofences(regions)
  }

  /** Removes the regions from the backend and the kept list; unknown identifiers are ignored. */
  fun removeGeofences(identifiers: Array<String>) {
    // Identifiers not in the store are dropped; if none remain, nothing is called.
    val known = identifiers.filter { store.geofence(it) != null }
    if (known.isEmpty()) return
    await(LocationServices.getGeofencingClient(context).removeGeofences(known))
    store.removeGeofences(known.toTypedArray())
  }

  fun registeredGeofences(): Array<GeofenceRegion> = store.geofences().toTypedArray()

  private fun removeAllGeofences() {
    // With no stored regions, nothing is removed and the generation stays.
    if (store.geofences().isEmpty()) return
    val generation = prefs.getLong(KEY_GEOFENCE, 0L)
    // Removal by PendingIntent clears every region registered with it. A failure is ignored, and
    // the bump then makes any late event stale.
    runCatching { LocationServices.getGeofencingClient(context).removeGeofences(geofenceIntent(generation)) }
    prefs.edit().putLong(KEY_GEOFENCE, generation + 1).commit()
  }

  /**
   * The geofence generation fills both the run and the registration extra.
   */
  private fun geofenceIntent(generation: Long) =
    broadcast(NitroGeofenceReceiver::class.java, GEOFENCE_REQUEST_CODE, generation, generation)

  private fun initialTriggerFlag(transition: GeofenceTransition) = when (transition) {
    GeofenceTransition.ENTER -> GeofencingRequest.INITIAL_TRIGGER_ENTER
    GeofenceTransition.EXIT -> GeofencingRequest.INITIAL_TRIGGER_EXIT
    GeofenceTransition.DWELL -> GeofencingRequest.INITIAL_TRIGGER_DWELL
  }

  /** A transition of the current geofence registration: one stored GEOFENCE event per kept region. */
  fun handleGeofenceEvent(event: GeofencingEvent, generation: Long) {
    // Events from an older geofence generation are ignored.
    if (generation != prefs.getLong(KEY_GEOFENCE, 0L)) return
    // Any other transition code produces no event.
    val transition = when (event.geofenceTransition) {
      Geofence.GEOFENCE_TRANSITION_ENTER -> GeofenceTransition.ENTER
      Geofence.GEOFENCE_TRANSITION_EXIT -> GeofenceTransition.EXIT
      Geofence.GEOFENCE_TRANSITION_DWELL -> GeofenceTransition.DWELL
      else -> return
    }
    // One triggering location, tagged GEOFENCE, is shared by the events of all triggered regions.
    val location = event.triggeringLocation?.let { toBackgroundLocation(it, BackgroundLocationSource.GEOFENCE) }
    // Regions no longer in the store are skipped.
    event.triggeringGeofences.orEmpty().forEach { geofence ->
      val region = store.geofence(geofence.requestId) ?: return@forEach
      val time = now()
      emitEvent(
        BackgroundEventEnvelope(BackgroundEventType.GEOFENCE, time, null, GeofenceEvent(region, transition, location, time), null, null, null, null),
      )
    }
  }

  // Activity recognition

  /** Asks the backend for activity updates at options.interval (one minute when unset). */
  fun startActivityRecognition(options: ActivityRecognitionOptions) {
    // Waits up to 30 s and throws on failure; the flag is cleared only after success, so stop
    // leaves these updates alone.
    await(requestActivityUpdates(options))
    prefs.edit().putBoolean(KEY_ACTIVITY_BY_RUN, false).commit()
  }

  private fun requestActivityUpdates(options: ActivityRecognitionOptions): Task<Void> {
    // Bumps the activity generation and stores the options that handleActivityRecognition reads
    // back; deliveries from older registrations are then ignored.
    val generation = prefs.getLong(KEY_ACTIVITY, 0L) + 1
    prefs.edit().putLong(KEY_ACTIVITY, generation).putString(KEY_ACTIVITY_OPTIONS, options.toJson().toString()).commit()
    return ActivityRecognition.getClient(context)
      .requestActivityUpdates((options.interval ?: DEFAULT_ACTIVITY_INTERVAL_MS).toLong(), activityIntent(generation))
  }

  /** Removes the activity updates; a pause that STILL made ends. */
  fun stopActivityRecognition() {
    // No stored options means nothing to remove.
    if (prefs.getString(KEY_ACTIVITY_OPTIONS, null) == null) return
    // Removal uses the PendingIntent of the current activity generation; a failure is ignored.
    runCatching { ActivityRecognition.getClient(context).removeActivityUpdates(activityIntent(prefs.getLong(KEY_ACTIVITY, 0L))) }
    prefs.edit().remove(KEY_ACTIVITY_OPTIONS).remove(KEY_ACTIVITY_BY_RUN).commit()
    currentActivity = null
    // If STILL had paused the run, location updates resume here.
    if (isRunning()) setPaused(false)
  }

  /**
   * The current run number rides along, but the activity generation is the one checked.
   */
  private fun activityIntent(generation: Long) =
    broadcast(NitroActivityRecognitionReceiver::class.java, ACTIVITY_REQUEST_CODE, runGeneration, generation)

  /**
   * An activity result of the current registration: the most probable activity, when confident
   * enough, is stored as an event and attached to the next locations. With stopOnStill, STILL
   * pauses the current run's location updates and the next other activity resumes them, whichever
   * [run] the registration was made in.
   */
  @Suppress("UNUSED_PARAMETER")
  fun handleActivityRecognition(intent: Intent, run: Long, registration: Long) {
    // Results arriving after stopActivityRecognition find no options and are ignored.
    val options = prefs.getString(KEY_ACTIVITY_OPTIONS, null)?.let { activityOptionsFromJson(JSONObject(it)) } ?: return
    if (registration != prefs.getLong(KEY_ACTIVITY, 0L)) return
    val result = ActivityRecognitionResult.extractResult(intent) ?: return
    val most = result.mostProbableActivity
    // Confidence runs from 0 to 100: with minimumConfidence 75, a result of 60 is dropped, and
    // without a minimum every result passes.
    if (most.confidence < (options.minimumConfidence ?: 0.0)) return
    val activity = DetectedActivity(activityType(most.type), most.confidence.toDouble(), result.time.toDouble())
    currentActivity = activity
    emitEvent(BackgroundEventEnvelope(BackgroundEventType.ACTIVITY, now(), null, null, activity, null, null, null))
    // STILL pauses; any other type resumes when paused.
    if (options.stopOnStill == true && isRunning()) setPaused(activity.type == DetectedActivityType.STILL)
  }

  /** Pauses (still) or resumes the run's location updates, with a lifecycle event. */
  private fun setPaused(still: Boolean) {
    // Repeated STILL results, or resumes while not paused, change nothing and emit no event.
    if (still == paused) return
    paused = still
    // Resuming re-registers with the kept options and a new registration number.
    if (still) unregisterLocationUpdates() else configuration()?.let(::registerLocationUpdates)
    val state = if (still) LocationLifecycleState.PAUSED else LocationLifecycleState.RESUMED
    emitEvent(BackgroundEventEnvelope(BackgroundEventType.LIFECYCLE, now(), null, null, null, LocationLifecycleEvent(state, now()), null, null))
  }

  /**
   * Types without a match, Play's own UNKNOWN included, map to UNKNOWN.
   */
  private fun activityType(type: Int) = when (type) {
    PlayDetectedActivity.IN_VEHICLE -> DetectedActivityType.INVEHICLE
    PlayDetectedActivity.ON_BICYCLE -> DetectedActivityType.ONBICYCLE
    PlayDetectedActivity.ON_FOOT -> DetectedActivityType.ONFOOT
    PlayDetectedActivity.STILL -> DetectedActivityType.STILL
    PlayDetectedActivity.TILTING -> DetectedActivityType.TILTING
    PlayDetectedActivity.WALKING -> DetectedActivityType.WALKING
    PlayDetectedActivity.RUNNING -> DetectedActivityType.RUNNING
    else -> DetectedActivityType.UNKNOWN
  }

  /**
   * Every awaited backend call shares the 30 s limit.
   */
  private fun <T> await(task: Task<T>): T = Tasks.await(task, TASK_TIMEOUT_MS, TimeUnit.MILLISECONDS)

  /**
   * Wall-clock milliseconds as a Double, the form the event and location records use.
   */
  private fun now() = System.currentTimeMillis().toDouble()

  companion object {
    // Extras naming the run and registration generations inside every PendingIntent.
    const val EXTRA_RUN = "com.jalderix.nitro.nitrogeolocation.background.RUN_GENERATION"
    const val EXTRA_REGISTRATION = "com.jalderix.nitro.nitrogeolocation.background.REGISTRATION_GENERATION"
    // Keys in the nitro_background_location preferences.
    private const val KEY_OPTIONS = "options"
    private const val KEY_RUN = "runGeneration"
    private const val KEY_REGISTRATION = "registrationGeneration"
    private const val KEY_PLAY_ROUTE = "playServicesRoute"
    private const val KEY_GEOFENCE = "geofenceGeneration"
    private const val KEY_ACTIVITY = "activityGeneration"
    private const val KEY_ACTIVITY_OPTIONS = "activityOptions"
    private const val KEY_ACTIVITY_BY_RUN = "activityByRun"
    // Distinct request codes keep the location, geofence and activity PendingIntents apart.
    private const val LOCATION_REQUEST_CODE = 7301
    private const val GEOFENCE_REQUEST_CODE = 7302
    private const val ACTIVITY_REQUEST_CODE = 7303
    // Maximum wait for the start handshake.
    private const val START_TIMEOUT_MS = 15_000L
    private const val TASK_TIMEOUT_MS = 30_000L
    private const val DEFAULT_INTERVAL_MS = 10_000.0
    private const val DEFAULT_ACTIVITY_INTERVAL_MS = 60_000.0
    // Activity options used when a run needs activity updates but none were configured.
    private val DEFAULT_ACTIVITY = ActivityRecognitionOptions(true, null, null, null)

    // Replaced by get when a different application context arrives.
    @Volatile private var instance: BackgroundLocationManager? = null

    /** The process's manager, over the application context. */
    @JvmStatic
    fun get(context: Context): BackgroundLocationManager =
      synchronized(this) {
        // A context without an application context is used as it is; when a new manager replaces
        // the instance, the old one's store is closed first.
        val application = context.applicationContext ?: context
        // A new application context (a new process or test) gets a new manager.
        instance?.takeIf { it.context === application }
          ?: BackgroundLocationManager(application).also { manager ->
            instance?.store?.close()
            instance = manager
          }
      }
  }
}
