/*
 * Forwards an activity-recognition broadcast to the shared BackgroundLocationManager, together
 * with the run and registration generations carried as long extras on the intent.
 */
package com.jalderix.nitro.nitrogeolocation.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NitroActivityRecognitionReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val manager = BackgroundLocationManager.get(context)
    // A missing extra yields Long.MIN_VALUE rather than zero.
    val runGeneration =
      intent.getLongExtra(BackgroundLocationManager.EXTRA_RUN, Long.MIN_VALUE)
    val registrationGeneration =
      intent.getLongExtra(BackgroundLocationManager.EXTRA_REGISTRATION, Long.MIN_VALUE)
    manager.handleActivityRecognition(intent, runGeneration, registrationGeneration)
  }
}
