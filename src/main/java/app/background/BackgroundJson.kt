/*
 * Converts the background geolocation types to org.json objects and back, for storage, sync bodies
 * and the headless task. Each toJson has a matching fromJson that reads the same keys, and nested
 * types reuse each other's converters, so an event envelope carries a location, which carries
 * coordinates, an activity and a battery object. The readers treat a missing key and a JSON null
 * alike, which lets optional fields round-trip; required fields are read with a get call or a
 * non-null enum and throw when absent. The end of the file builds sync request bodies and the
 * retry count for them.
 */
package app.background

import com.jalderix.nitro.core.NullType
import com.jalderix.nitro.nitrogeolocation.ActivityRecognitionOptions
import com.jalderix.nitro.nitrogeolocation.AndroidBackgroundLocationOptions
import com.jalderix.nitro.nitrogeolocation.AndroidBackgroundProvider
import com.jalderix.nitro.nitrogeolocation.AndroidForegroundServiceOptions
import com.jalderix.nitro.nitrogeolocation.AndroidNotificationAction
import com.jalderix.nitro.nitrogeolocation.BackgroundEventEnvelope
import com.jalderix.nitro.nitrogeolocation.BackgroundEventType
import com.jalderix.nitro.nitrogeolocation.BackgroundHttpMethod
import com.jalderix.nitro.nitrogeolocation.BackgroundHttpSyncOptions
import com.jalderix.nitro.nitrogeolocation.BackgroundLocation
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationOptions
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationSource
import com.jalderix.nitro.nitrogeolocation.BackgroundTrackingMode
import com.jalderix.nitro.nitrogeolocation.BatterySnapshot
import com.jalderix.nitro.nitrogeolocation.DetectedActivity
import com.jalderix.nitro.nitrogeolocation.DetectedActivityType
import com.jalderix.nitro.nitrogeolocation.GeofenceEvent
import com.jalderix.nitro.nitrogeolocation.GeofenceRegion
import com.jalderix.nitro.nitrogeolocation.GeofenceTransition
import com.jalderix.nitro.nitrogeolocation.GeolocationCoordinates
import com.jalderix.nitro.nitrogeolocation.IOSBackgroundActivityType
import com.jalderix.nitro.nitrogeolocation.IOSBackgroundLocationOptions
import com.jalderix.nitro.nitrogeolocation.LocationError
import com.jalderix.nitro.nitrogeolocation.LocationErrorCode
import com.jalderix.nitro.nitrogeolocation.LocationLifecycleEvent
import com.jalderix.nitro.nitrogeolocation.LocationLifecycleState
import com.jalderix.nitro.nitrogeolocation.LocationProviderUsed
import com.jalderix.nitro.nitrogeolocation.StoredBackgroundLocation
import com.jalderix.nitro.nitrogeolocation.Variant_NullType_Boolean_String_Double
import org.json.JSONArray
import org.json.JSONObject

// JSON forms of the background types, as they are stored, posted and handed to the headless task.
// A null field is left out; enums go by name.

private fun JSONObject.double(key: String): Double? = if (isNull(key)) null else getDouble(key)
/**
 * isNull is true both for a missing key and for JSONObject.NULL, so these helpers return null in
 * either case instead of throwing as the plain getters would.
 */
private fun JSONObject.bool(key: String): Boolean? = if (isNull(key)) null else getBoolean(key)
private fun JSONObject.string(key: String): String? = if (isNull(key)) null else getString(key)
private fun JSONObject.obj(key: String): JSONObject? = if (isNull(key)) null else getJSONObject(key)
/**
 * A name that is not a constant of E makes enumValueOf throw IllegalArgumentException; callers
 * append !! where the enum is required, so a missing key then throws a NullPointerException.
 */
private inline fun <reified E : Enum<E>> JSONObject.enum(key: String): E? = string(key)?.let { enumValueOf<E>(it) }
/**
 * The lambda receives each index, not the element, so callers fetch the element themselves.
 */
private fun <T> JSONArray.map(item: (Int) -> T): List<T> = (0 until length()).map(item)

fun GeolocationCoordinates.toJson(): JSONObject = JSONObject()
  .put("latitude", latitude).put("longitude", longitude).put("altitude", altitude).put("accuracy", accuracy)
  .put("altitudeAccuracy", altitudeAccuracy).put("heading", heading).put("speed", speed)

/**
 * Arguments are positional and must follow the constructor's order; latitude, longitude and
 * accuracy are required, the other four may be absent.
 */
fun coordinatesFromJson(json: JSONObject) = GeolocationCoordinates(
  json.getDouble("latitude"), json.getDouble("longitude"), json.double("altitude"), json.getDouble("accuracy"),
  json.double("altitudeAccuracy"), json.double("heading"), json.double("speed"),
)

fun DetectedActivity.toJson(): JSONObject =
  JSONObject().put("type", type.name).put("confidence", confidence).put("timestamp", timestamp)

fun activityFromJson(json: JSONObject) =
  DetectedActivity(json.enum<DetectedActivityType>("type")!!, json.getDouble("confidence"), json.getDouble("timestamp"))

/**
 * battery is written as an inline object; when both its fields are null it is still written as an
 * empty object, which the reader turns back into a BatterySnapshot with two nulls rather than a
 * null battery.
 */
fun BackgroundLocation.toJson(): JSONObject = JSONObject()
  .put("id", id).put("source", source.name).put("isFromBackground", isFromBackground).put("provider", provider?.name)
  .put("mocked", mocked).put("recordedAt", recordedAt).put("activity", activity?.toJson())
  .put("battery", battery?.let { JSONObject().put("level", it.level).put("isCharging", it.isCharging) })
  .put("coords", coords.toJson()).put("timestamp", timestamp)

/**
 * id is read with the null-tolerant string helper, so a location without one still decodes; source
 * is required and provider is optional.
 */
fun backgroundLocationFromJson(json: JSONObject) = BackgroundLocation(
  json.string("id"), json.enum<BackgroundLocationSource>("source")!!, json.getBoolean("isFromBackground"),
  json.enum<LocationProviderUsed>("provider"), json.bool("mocked"), json.getDouble("recordedAt"),
  json.obj("activity")?.let(::activityFromJson),
  json.obj("battery")?.let { BatterySnapshot(it.double("level"), it.bool("isCharging")) },
  coordinatesFromJson(json.getJSONObject("coords")), json.getDouble("timestamp"),
)

fun GeofenceRegion.toJson(): JSONObject = JSONObject()
  .put("identifier", identifier).put("latitude", latitude).put("longitude", longitude).put("radius", radius)
  .put("notifyOnEntry", notifyOnEntry).put("notifyOnExit", notifyOnExit).put("notifyOnDwell", notifyOnDwell)
  .put("loiteringDelay", loiteringDelay).put("expirationDuration", expirationDuration)
  .put("metadata", metadata?.let { map ->
    JSONObject().apply {
      // A First variant is written as JSONObject.NULL rather than Kotlin null, because putting
      // null would drop the key and the entry would be lost on reading.
      map.forEach { (key, value) ->
        put(key, when (value) {
          is Variant_NullType_Boolean_String_Double.First -> JSONObject.NULL
          is Variant_NullType_Boolean_String_Double.Second -> value.value
          is Variant_NullType_Boolean_String_Double.Third -> value.value
          is Variant_NullType_Boolean_String_Double.Fourth -> value.value
        })
      }
    }
  })

fun geofenceRegionFromJson(json: JSONObject) = GeofenceRegion(
  json.getString("identifier"), json.getDouble("latitude"), json.getDouble("longitude"), json.getDouble("radius"),
  json.bool("notifyOnEntry"), json.bool("notifyOnExit"), json.bool("notifyOnDwell"), json.double("loiteringDelay"),
  json.double("expirationDuration"),
  json.obj("metadata")?.let { metadata ->
    metadata.keys().asSequence().associateWith { key ->
      when (val value = metadata.get(key)) {
        // NULL is tested first, since it is neither Boolean nor Number; any number becomes a
        // Double, so an integer 5 reads back as 5.0, and anything else, such as a nested object,
        // is kept as its string form.
        JSONObject.NULL -> Variant_NullType_Boolean_String_Double.create(NullType)
        is Boolean -> Variant_NullType_Boolean_String_Double.create(value)
        is Number -> Variant_NullType_Boolean_String_Double.create(value.toDouble())
        else -> Variant_NullType_Boolean_String_Double.create(value.toString())
      }
    }
  },
)

/**
 * Each optional part becomes a nested object only when present; the geofence, lifecycle and error
 * parts are built inline rather than by converters of their own.
 */
fun BackgroundEventEnvelope.toJson(): JSONObject = JSONObject()
  .put("type", type.name).put("timestamp", timestamp).put("location", location?.toJson())
  .put("geofence", geofence?.let {
    JSONObject().put("region", it.region.toJson()).put("transition", it.transition.name)
      .put("location", it.location?.toJson()).put("timestamp", it.timestamp)
  })
  .put("activity", activity?.toJson())
  .put("lifecycle", lifecycle?.let { JSONObject().put("state", it.state.name).put("timestamp", it.timestamp) })
  .put("error", error?.let { JSONObject().put("code", it.code.name).put("message", it.message) })
  .put("actionId", actionId)

/**
 * type is required; every other part is optional, but a present lifecycle or error must carry its
 * state or code, and a present geofence its region and transition.
 */
fun eventEnvelopeFromJson(json: JSONObject) = BackgroundEventEnvelope(
  json.enum<BackgroundEventType>("type")!!, json.getDouble("timestamp"),
  json.obj("location")?.let(::backgroundLocationFromJson),
  json.obj("geofence")?.let {
    GeofenceEvent(
      geofenceRegionFromJson(it.getJSONObject("region")), it.enum<GeofenceTransition>("transition")!!,
      it.obj("location")?.let(::backgroundLocationFromJson), it.getDouble("timestamp"),
    )
  },
  json.obj("activity")?.let(::activityFromJson),
  json.obj("lifecycle")?.let { LocationLifecycleEvent(it.enum<LocationLifecycleState>("state")!!, it.getDouble("timestamp")) },
  json.obj("error")?.let { LocationError(it.enum<LocationErrorCode>("code")!!, it.getString("message")) },
  json.string("actionId"),
)

fun ActivityRecognitionOptions.toJson(): JSONObject = JSONObject()
  .put("enabled", enabled).put("interval", interval).put("stopOnStill", stopOnStill)
  .put("minimumConfidence", minimumConfidence)

fun activityOptionsFromJson(json: JSONObject) = ActivityRecognitionOptions(
  json.bool("enabled"), json.double("interval"), json.bool("stopOnStill"), json.double("minimumConfidence"),
)

/**
 * Every field is optional; headers are wrapped with the JSONObject map constructor, and actions
 * become an array of id and title objects.
 */
fun BackgroundLocationOptions.toJson(): JSONObject = JSONObject()
  .put("mode", mode?.name).put("enableHighAccuracy", enableHighAccuracy).put("interval", interval)
  .put("fastestInterval", fastestInterval).put("distanceFilter", distanceFilter)
  .put("activityRecognition", activityRecognition?.toJson())
  .put("sync", sync?.let { sync ->
    JSONObject().put("url", sync.url).put("method", sync.method?.name)
      .put("headers", sync.headers?.let { JSONObject(it) }).put("batch", sync.batch).put("retry", sync.retry)
      .put("maxRetries", sync.maxRetries)
  })
  .put("android", android?.let { android ->
    val service = android.foregroundService
    // foregroundService is always written inside android, matching the reader, which requires it.
    JSONObject().put("locationProvider", android.locationProvider?.name)
      .put("requestNotificationPermission", android.requestNotificationPermission)
      .put("requestIgnoreBatteryOptimizations", android.requestIgnoreBatteryOptimizations)
      .put("foregroundService", JSONObject().put("notificationId", service.notificationId)
        .put("notificationTitle", service.notificationTitle).put("notificationText", service.notificationText)
        .put("notificationChannelId", service.notificationChannelId)
        .put("notificationChannelName", service.notificationChannelName)
        .put("notificationChannelDescription", service.notificationChannelDescription)
        .put("notificationIcon", service.notificationIcon).put("notificationColor", service.notificationColor)
        .put("stopActionTitle", service.stopActionTitle)
        .put("actions", service.actions?.let { actions ->
          JSONArray(actions.map { JSONObject().put("id", it.id).put("title", it.title) })
        }))
  })
  .put("ios", ios?.let { ios ->
    JSONObject().put("activityType", ios.activityType?.name)
      .put("pausesLocationUpdatesAutomatically", ios.pausesLocationUpdatesAutomatically)
      .put("showsBackgroundLocationIndicator", ios.showsBackgroundLocationIndicator)
      .put("useSignificantChanges", ios.useSignificantChanges)
      .put("deferredUpdatesDistance", ios.deferredUpdatesDistance)
      .put("deferredUpdatesInterval", ios.deferredUpdatesInterval)
  })

/**
 * Reads back what BackgroundLocationOptions.toJson writes; header values are read as strings, and
 * inside sync only url is required.
 */
fun backgroundOptionsFromJson(json: JSONObject) = BackgroundLocationOptions(
  json.enum<BackgroundTrackingMode>("mode"), json.bool("enableHighAccuracy"), json.double("interval"),
  json.double("fastestInterval"), json.double("distanceFilter"),
  json.obj("activityRecognition")?.let(::activityOptionsFromJson),
  json.obj("sync")?.let { sync ->
    BackgroundHttpSyncOptions(
      sync.getString("url"), sync.enum<BackgroundHttpMethod>("method"),
      sync.obj("headers")?.let { headers -> headers.keys().asSequence().associateWith { headers.getString(it) } },
      sync.bool("batch"), sync.bool("retry"), sync.double("maxRetries"),
    )
  },
  json.obj("android")?.let { android ->
    val service = android.getJSONObject("foregroundService")
    // Inside android, foregroundService and its notificationTitle and notificationText are
    // required, so an android object without them throws JSONException. optJSONArray gives null
    // for a missing or non-array actions key; for each index the object is fetched twice, once for
    // id and once for title, and both are required.
    AndroidBackgroundLocationOptions(
      android.enum<AndroidBackgroundProvider>("locationProvider"),
      AndroidForegroundServiceOptions(
        service.double("notificationId"), service.getString("notificationTitle"), service.getString("notificationText"),
        service.string("notificationChannelId"), service.string("notificationChannelName"),
        service.string("notificationChannelDescription"), service.string("notificationIcon"),
        service.string("notificationColor"), service.string("stopActionTitle"),
        service.optJSONArray("actions")?.let { actions ->
          actions.map { AndroidNotificationAction(actions.getJSONObject(it).getString("id"), actions.getJSONObject(it).getString("title")) }
            .toTypedArray()
        },
      ),
      android.bool("requestNotificationPermission"), android.bool("requestIgnoreBatteryOptimizations"),
    )
  },
  json.obj("ios")?.let { ios ->
    IOSBackgroundLocationOptions(
      ios.enum<IOSBackgroundActivityType>("activityType"), ios.bool("pausesLocationUpdatesAutomatically"),
      ios.bool("showsBackgroundLocationIndicator"), ios.bool("useSignificantChanges"),
      ios.double("deferredUpdatesDistance"), ios.double("deferredUpdatesInterval"),
    )
  },
)

/** The JSON body of one location's sync request: the stored location with its id and createdAt. */
fun buildLocationPayload(sync: BackgroundHttpSyncOptions, location: StoredBackgroundLocation): JSONObject = with(location) {
  // Rebuilds a BackgroundLocation from the stored fields so the body has the same keys as a stored
  // location, then adds createdAt; the stored delivered and synced flags are not included.
  BackgroundLocation(id, source, isFromBackground, provider, mocked, recordedAt, activity, battery, coords, timestamp).toJson()
    .put("createdAt", createdAt)
}

/** The JSON body of a batch sync request: {"locations": [...]}. */
fun buildLocationsPayload(sync: BackgroundHttpSyncOptions, locations: Array<StoredBackgroundLocation>): JSONObject =
  JSONObject().put("locations", JSONArray(locations.map { buildLocationPayload(sync, it) }))

/**
 * Attempts for a sync: 1 when retry is false, else maxRetries + 1 (3 retries when unset). Null when
 * maxRetries is not an integer between 0 and 2147483646.
 */
fun resolveRetryAttempts(retry: Boolean?, maxRetries: Double?): Int? {
  // An unset maxRetries defaults to 3, so with retry unset or true the result is 4 attempts.
  val retries = maxRetries ?: 3.0
  // The % test rejects fractions (2.5 % 1.0 is 0.5) and infinities (their remainder is NaN); the
  // upper bound keeps retries + 1 within Int.MAX_VALUE, 2147483647.
  if (retries.isNaN() || retries % 1.0 != 0.0 || retries < 0 || retries > 2147483646.0) return null
  // retry false gives 1 only after maxRetries has passed the checks, so an invalid maxRetries
  // yields null even when retry is off; for example retry null with maxRetries 2 gives 3.
  return if (retry == false) 1 else retries.toInt() + 1
}

/** Exponential backoff: base doubled per attempt, capped at max. */
fun retryBackoffMillis(attempt: Int, baseMillis: Long, maxMillis: Long): Long =
  if (attempt >= 30) maxMillis else minOf(maxMillis, baseMillis shl attempt)
