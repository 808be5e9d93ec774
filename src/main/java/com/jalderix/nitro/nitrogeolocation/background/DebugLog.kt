package com.jalderix.nitro.nitrogeolocation.background

import android.util.Log

/** Logging of the background code under the "NitroGeolocation" tag. */
object DebugLog {
  private const val TAG = "NitroGeolocation"

  /** Whether debug messages are logged (adb shell setprop log.tag.NitroGeolocation DEBUG). */
  @JvmStatic
  fun isEnabled(): Boolean = Log.isLoggable(TAG, Log.DEBUG)

  @JvmStatic
  fun debug(message: String) {
    if (isEnabled()) Log.d(TAG, message)
  }

  @JvmStatic
  fun warn(message: String) {
    Log.w(TAG, message)
  }
}
