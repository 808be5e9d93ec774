// Stand-in for React Native's view Event base (React Native is the host, not served).
package com.facebook.react.uimanager.events

import android.os.SystemClock
import com.facebook.react.bridge.WritableMap

/** An event a view sends to JavaScript: its name and data, for the view with viewTag. */
abstract class Event<T : Event<T>>(val viewTag: Int) {
  /** When the event was made, in uptime milliseconds. */
  val timestampMs: Long = SystemClock.uptimeMillis()

  abstract fun getEventName(): String

  protected open fun getEventData(): WritableMap? = null

  /** The data as JavaScript receives it. */
  fun getData(): WritableMap? = getEventData()
}
