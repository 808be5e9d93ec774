/*
 * Unpacks a geofence transition broadcast and passes it to BackgroundLocationManager with the
 * intent's run generation. Intents that hold no geofencing event, or whose event reports an error,
 * are dropped.
 */
package com.jalderix.nitro.nitrogeolocation.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.GeofencingEvent

class NitroGeofenceReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val event = GeofencingEvent.fromIntent(intent) ?: return
    if (event.hasError()) return
    val manager = BackgroundLocationManager.get(context)
    // A missing extra yields Long.MIN_VALUE.
    val generation =
      intent.getLongExtra(BackgroundLocationManager.EXTRA_RUN, Long.MIN_VALUE)
    manager.handleGeofenceEvent(event, generation)
  }
}
