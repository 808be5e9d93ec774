// Stand-in for Google Play services' location backend (the Play services app, a device service
// these machines lack; the served client library only reports it unavailable). One in-process
// backend behind the fused location, geofencing and activity recognition clients: it keeps the
// PendingIntent registrations and delivers through them with the extras the backend puts. The
// host hands its clients out with ShadowLocationServices / ShadowActivityRecognition.
package playservices

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.SystemClock
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

object LocationBackendStandIn {
  private val locationRequests = ConcurrentHashMap<PendingIntent, LocationRequest>()
  private val geofences = ConcurrentHashMap<String, Pair<Geofence, PendingIntent>>()
  // The geofences the device is in, with when it entered (elapsed realtime); Long.MAX_VALUE once dwelt.
  private val inside: MutableMap<String, Long> = ConcurrentHashMap()
  private val activityIntents = ConcurrentHashMap.newKeySet<PendingIntent>()

  val fusedLocationClient: FusedLocationProviderClient = client(FusedLocationProviderClient::class.java)
  val geofencingClient: GeofencingClient = client(GeofencingClient::class.java)
  val activityRecognitionClient: ActivityRecognitionClient = client(ActivityRecognitionClient::class.java)

  /** The PendingIntents registered now: location requests, geofences, activity updates. */
  fun registrations(): Set<PendingIntent> = locationRequests.keys + geofences.values.map { it.second } + activityIntents

  /** Forgets every registration (a new device). */
  fun reset() {
    locationRequests.clear()
    geofences.clear()
    inside.clear()
    activityIntents.clear()
  }

  /** Sends the batch to each location registration as LocationResult bytes. */
  fun deliverLocations(context: Context, locations: List<Location>) {
    val result = LocationResult.create(locations)
    // Every registration gets every batch at once, whatever its LocationRequest asks, whereas Play
    // services times and filters updates by the request's interval and priority.
    locationRequests.keys.forEach { target ->
      val extras = Intent()
      SafeParcelableSerializer.serializeToIntentExtra(result, extras, "com.google.android.gms.location.EXTRA_LOCATION_RESULT_BYTES")
      target.send(context, 0, extras)
    }
  }

  /**
   * The device is at location: each geofence it entered or left, or is still in once its loitering
   * delay has passed since it entered (a dwell, sent once), and watches that transition for, is
   * sent, grouped by PendingIntent and transition, with the triggering location.
   */
  fun moveTo(context: Context, location: Location) {
    val triggered = LinkedHashMap<Pair<PendingIntent, Int>, MutableList<Geofence>>()
    // Geofence expiration and the GeofencingRequest initial trigger are ignored here, whereas Play
    // services drops expired geofences and can send ENTER or DWELL when a geofence is added while
    // the device is already inside.
    geofences.forEach { (id, registration) ->
      val (geofence, target) = registration
      val distance = FloatArray(1)
      Location.distanceBetween(location.latitude, location.longitude, geofence.latitude, geofence.longitude, distance)
      val isInside = distance[0] <= geofence.radius
      val now = SystemClock.elapsedRealtime()
      val transition = when {
        isInside != id in inside -> if (isInside) Geofence.GEOFENCE_TRANSITION_ENTER else Geofence.GEOFENCE_TRANSITION_EXIT
        isInside && now - inside.getValue(id) >= geofence.loiteringDelay -> Geofence.GEOFENCE_TRANSITION_DWELL
        else -> return@forEach
      }
      when (transition) {
        Geofence.GEOFENCE_TRANSITION_ENTER -> inside[id] = now
        Geofence.GEOFENCE_TRANSITION_EXIT -> inside -= id
        else -> inside[id] = Long.MAX_VALUE
      }
      if (geofence.transitionTypes and transition != 0) triggered.getOrPut(target to transition) { mutableListOf() } += geofence
    }
    triggered.forEach { (key, list) ->
      val extras = Intent()
        .putExtra("com.google.android.location.intent.extra.transition", key.second)
        .putExtra("com.google.android.location.intent.extra.geofence_list", ArrayList(list.map { SafeParcelableSerializer.serializeToBytes(it as SafeParcelable) }))
        .putExtra("com.google.android.location.intent.extra.triggering_location", location)
      key.first.send(context, 0, extras)
    }
  }

  /** Sends the result to each activity registration. */
  fun deliverActivity(context: Context, result: ActivityRecognitionResult) {
    // The requested detection interval is ignored, and results go out only when this is called.
    activityIntents.forEach { target ->
      val extras = Intent().putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", SafeParcelableSerializer.serializeToBytes(result))
      target.send(context, 0, extras)
    }
  }

  /** The client calls the project makes; each answers with a completed task. */
  private fun handle(name: String, args: Array<Any?>): Any? {
    // Calls outside these names, such as getLastLocation, throw UnsupportedOperationException here
    // instead of returning a Task, and the LocationCallback forms of the location calls throw
    // ClassCastException at the PendingIntent cast.
    when (name) {
      "requestLocationUpdates" -> locationRequests[args[1] as PendingIntent] = args[0] as LocationRequest
      "removeLocationUpdates" -> locationRequests.remove(args[0] as PendingIntent)
      "addGeofences" -> (args[0] as GeofencingRequest).geofences.forEach { geofences[it.requestId] = it to args[1] as PendingIntent }
      "removeGeofences" -> {
        val target = args[0]
        val ids = if (target is PendingIntent) geofences.filterValues { it.second == target }.keys else (target as List<*>).map { it as String }
        ids.forEach { geofences.remove(it); inside.remove(it) }
      }
      "requestActivityUpdates" -> activityIntents += args[1] as PendingIntent
      "removeActivityUpdates" -> activityIntents -= args[0] as PendingIntent
      else -> throw UnsupportedOperationException("$name is not part of the location backend stand-in")
    }
    return Tasks.forResult<Void>(null)
  }

  private fun <T> client(type: Class<T>): T = type.cast(
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
      when (method.name) {
        "hashCode" -> System.identityHashCode(proxy)
        "equals" -> proxy === args?.get(0)
        "toString" -> "LocationBackendStandIn.${type.simpleName}"
        else -> handle(method.name, args ?: emptyArray())
      }
    },
  )
}
