// Stand-in for React Native's HeadlessJsTaskService (React Native is the host, not served): a
// Service that asks its subclass for the task of each start intent and hands it to the host's
// task runner; with no JavaScript engine here, the host is whoever listens on taskStarter.
package com.facebook.react

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.facebook.react.jstasks.HeadlessJsTaskConfig

abstract class HeadlessJsTaskService : Service() {
  /** The task for this start intent, or null to start none. */
  protected open fun getTaskConfig(intent: Intent?): HeadlessJsTaskConfig? = null

  /**
   * React Native returns START_REDELIVER_INTENT after starting a task, but this stub always
   * returns START_NOT_STICKY.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    val config = getTaskConfig(intent)
    if (config == null) {
      stopSelf(startId)
    } else {
      taskStarter?.invoke(config)
    }
    return START_NOT_STICKY
  }

  override fun onBind(intent: Intent?): IBinder? = null

  companion object {
    /** The host's JavaScript task runner; each started task is handed to it. */
    @JvmStatic var taskStarter: ((HeadlessJsTaskConfig) -> Unit)? = null
  }
}
