package com.jalderix.nitro.nitrogeolocation.background

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.background.BackgroundServiceState
import com.jalderix.nitro.nitrogeolocation.AndroidForegroundServiceOptions

/**
 * The foreground location service: each start for a run shows the tracking notification that the
 * configured AndroidForegroundServiceOptions describe, then has the manager register the
 * providers. Its notification's actions come back here as ACTION_NOTIFICATION / ACTION_STOP.
 */
class NitroBackgroundLocationService : Service() {
  private var run = Long.MIN_VALUE

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    val manager = BackgroundLocationManager.get(this)
    when (intent?.action) {
      ACTION_STOP -> {
        manager.stop()
        return START_NOT_STICKY
      }
      ACTION_NOTIFICATION -> {
        intent.getStringExtra(EXTRA_ACTION_ID)?.let(manager::onNotificationAction)
        return START_NOT_STICKY
      }
    }
    run = intent?.getLongExtra(BackgroundLocationManager.EXTRA_RUN, Long.MIN_VALUE) ?: Long.MIN_VALUE
    val options = manager.configuration()?.android?.foregroundService ?: DEFAULT_OPTIONS
    try {
      val notification = buildNotification(options)
      val id = options.notificationId?.toInt() ?: DEFAULT_NOTIFICATION_ID
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
      } else {
        startForeground(id, notification)
      }
    } catch (error: Exception) {
      manager.onForegroundFailed(run, error)
      stopSelf(startId)
      return START_NOT_STICKY
    }
    BackgroundServiceState.update(true)
    // A start of an older run (or after stop) leaves nothing to track.
    if (!manager.onForegroundPromoted(run) && !manager.isRunning()) stopSelf(startId)
    return START_NOT_STICKY
  }

  override fun onDestroy() {
    BackgroundServiceState.update(false)
    BackgroundLocationManager.get(this).onServiceStopped(run)
    super.onDestroy()
  }

  private fun buildNotification(options: AndroidForegroundServiceOptions): Notification {
    val channelId = options.notificationChannelId ?: DEFAULT_CHANNEL_ID
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val channel = NotificationChannel(channelId, options.notificationChannelName ?: DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
      options.notificationChannelDescription?.let { channel.description = it }
      getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }
    val builder = NotificationCompat.Builder(this, channelId)
      .setContentTitle(options.notificationTitle)
      .setContentText(options.notificationText)
      .setSmallIcon(iconResource(options.notificationIcon))
      .setOngoing(true)
      .setCategory(NotificationCompat.CATEGORY_SERVICE)
    options.notificationColor?.let { builder.setColor(Color.parseColor(it)) }
    packageManager.getLaunchIntentForPackage(packageName)?.let {
      builder.setContentIntent(PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE))
    }
    options.actions?.forEachIndexed { index, action ->
      val intent = Intent(this, NitroBackgroundLocationService::class.java)
        .setAction(ACTION_NOTIFICATION)
        .putExtra(EXTRA_ACTION_ID, action.id)
      builder.addAction(0, action.title, PendingIntent.getService(this, index + 1, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
    }
    options.stopActionTitle?.let { title ->
      val intent = Intent(this, NitroBackgroundLocationService::class.java).setAction(ACTION_STOP)
      builder.addAction(0, title, PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
    }
    return builder.build()
  }

  /** The app's drawable or mipmap of that name, else the app icon, else a system location icon. */
  private fun iconResource(name: String?): Int {
    name?.let { iconName ->
      listOf("drawable", "mipmap").forEach { type ->
        resources.getIdentifier(iconName, type, packageName).takeIf { it != 0 }?.let { return it }
      }
    }
    return applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_menu_mylocation
  }

  companion object {
    const val ACTION_STOP = "com.jalderix.nitro.nitrogeolocation.background.STOP"
    const val ACTION_NOTIFICATION = "com.jalderix.nitro.nitrogeolocation.background.NOTIFICATION_ACTION"
    const val EXTRA_ACTION_ID = "actionId"
    private const val DEFAULT_NOTIFICATION_ID = 1313
    private const val DEFAULT_CHANNEL_ID = "nitro_background_location"
    private const val DEFAULT_CHANNEL_NAME = "Background location"
    private val DEFAULT_OPTIONS = AndroidForegroundServiceOptions(
      null, "Background location", "Location is tracked in the background", null, null, null, null, null, null, null,
    )
  }
}
