/*
 * Routes broadcast-receiver registration and React host lifecycle listeners onto the React
 * context, and also watches fine and coarse location app-op changes for this package. Each
 * lifecycle listener is paired with one app-op callback, which calls the listener's onHostResume,
 * so a permission change made outside the app triggers the same handling as returning to it. Each
 * add should later be matched by a remove so the app-op watch is stopped.
 */
package com.jalderix.nitro.nitrogeolocation

import android.app.AppOpsManager
import android.app.AppOpsManager.OnOpChangedListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext

class LocationPermissionWatcher(private val reactContext: ReactApplicationContext) : ReceiverLifecycleBridge {

  private val appOpsManager = reactContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
  /**
   * Keyed by lifecycle listener, so removal can find and stop the matching app-op callback.
   */
  private val opChangedListeners = HashMap<LifecycleEventListener, OnOpChangedListener>()

  override fun unregisterReceiver(receiver: BroadcastReceiver) {
    reactContext.unregisterReceiver(receiver)
  }

  override fun addLifecycleListener(listener: LifecycleEventListener) {
    reactContext.addLifecycleEventListener(listener)
    // A location app-op change for this package is reported like a host resume.
    val newListener = OnOpChangedListener { _, packageName ->
      if (packageName == reactContext.packageName) listener.onHostResume()
    }
    try {
      appOpsManager.startWatchingMode(AppOpsManager.OPSTR_FINE_LOCATION, reactContext.packageName, newListener)
      appOpsManager.startWatchingMode(AppOpsManager.OPSTR_COARSE_LOCATION, reactContext.packageName, newListener)
      // Adding the same listener again returns its earlier callback from put, which is stopped so
      // that listener keeps a single watch.
      opChangedListeners.put(listener, newListener)?.let(appOpsManager::stopWatchingMode)
    } catch (error: Throwable) {
      // Either watch may already be active when a failure occurs, so the new callback is stopped
      // and the lifecycle registration undone before rethrowing.
      appOpsManager.stopWatchingMode(newListener)
      reactContext.removeLifecycleEventListener(listener)
      throw error
    }
  }

  override fun removeLifecycleListener(listener: LifecycleEventListener) {
    // A listener that was never added yields null here, and only the lifecycle removal runs.
    opChangedListeners.remove(listener)?.let(appOpsManager::stopWatchingMode)
    reactContext.removeLifecycleEventListener(listener)
  }

  override fun registerReceiver(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
    // Not exported, so other apps cannot deliver broadcasts to this receiver.
    ContextCompat.registerReceiver(
      reactContext,
      receiver,
      intentFilter,
      ContextCompat.RECEIVER_NOT_EXPORTED
    )
  }
}
