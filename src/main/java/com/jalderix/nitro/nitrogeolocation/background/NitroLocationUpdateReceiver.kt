/*
 * Routes location broadcasts to BackgroundLocationManager, tagging each as FOREGROUNDSERVICE with
 * the intent's run and registration generations. A single Location under KEY_LOCATION_CHANGED goes
 * to handleLocation. Otherwise a LocationResult batch is fed one location at a time to
 * processBatchedLocation, and finishLocationBatch then runs once with the last non-null index
 * returned.
 */
package com.jalderix.nitro.nitrogeolocation.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Parcelable
import android.util.Log
import com.google.android.gms.location.LocationResult
import com.jalderix.nitro.nitrogeolocation.BackgroundLocationSource

/**
 * PendingIntent broadcast receiver for the location updates the platform LocationManager or Google Play services post.
 */
class NitroLocationUpdateReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    if (DebugLog.isEnabled()) {
      Log.d("NitroGeolocation", "LocationUpdateReceiver.onReceive(): action=${intent.action}")
    }
    val manager = BackgroundLocationManager.get(context)
    val runGeneration =
      intent.getLongExtra(BackgroundLocationManager.EXTRA_RUN, Long.MIN_VALUE)
    val registrationGeneration =
      intent.getLongExtra(BackgroundLocationManager.EXTRA_REGISTRATION, Long.MIN_VALUE)
    // Android 13 added the typed getParcelableExtra. Older versions use the deprecated call, where
    // the safe cast turns a non-Location value into null.
    val direct =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED, Location::class.java)
      } else {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<Parcelable>(LocationManager.KEY_LOCATION_CHANGED) as? Location
      }
    // The direct path returns early, so an intent carrying both forms is handled only as a single
    // location.
    if (direct != null) {
      manager.handleLocation(direct, BackgroundLocationSource.FOREGROUNDSERVICE, runGeneration, registrationGeneration)
      return
    }
    val result = LocationResult.extractResult(intent)
    if (result == null) {
      DebugLog.warn(
        "LocationUpdateReceiver.onReceive(): broadcast carried no location " +
          "(KEY_LOCATION_CHANGED and LocationResult both null) — dropping. On Android 12+ this " +
          "usually means the broadcast PendingIntent was built with FLAG_IMMUTABLE, so the OS " +
          "could not inject the LocationResult extras.",
      )
      return
    }
    // If the batch is empty or every call returns null, finishLocationBatch is skipped. Indices 4,
    // null and 6 leave lastIndex at 6.
    var lastIndex: Long? = null
    for (location in result.locations) {
      val index = manager.processBatchedLocation(
        location,
        BackgroundLocationSource.FOREGROUNDSERVICE,
        runGeneration,
        registrationGeneration,
      )
      if (index != null) lastIndex = index
    }
    lastIndex?.let { manager.finishLocationBatch(runGeneration, registrationGeneration, it) }
  }
}
