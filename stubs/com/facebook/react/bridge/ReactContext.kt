// Stand-in for React Native's ReactContext (React Native is the host, not served): a Context that
// knows the host's current activity, tells lifecycle listeners of it and holds the event dispatcher.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.facebook.react.uimanager.events.EventDispatcher
import java.util.concurrent.CopyOnWriteArrayList

open class ReactContext(base: Context) : ContextWrapper(base) {
  private val lifecycleListeners = CopyOnWriteArrayList<LifecycleEventListener>()

  /** The activity the host shows now, or null while none is resumed. */
  var currentActivity: Activity? = null
    private set

  /** Where view events go; the host reads them from its listeners. */
  val eventDispatcher = EventDispatcher()

  fun addLifecycleEventListener(listener: LifecycleEventListener) {
    // Unlike React Native, a listener added while the host is already resumed gets no immediate
    // onHostResume here.
    lifecycleListeners.add(listener)
  }

  fun removeLifecycleEventListener(listener: LifecycleEventListener) {
    lifecycleListeners.remove(listener)
  }

  /** Called by the host when its activity resumes. */
  fun onHostResume(activity: Activity?) {
    currentActivity = activity
    lifecycleListeners.forEach { it.onHostResume() }
  }

  /** Called by the host when its activity pauses. */
  fun onHostPause() {
    lifecycleListeners.forEach { it.onHostPause() }
  }

  /** Called by the host when its activity is destroyed. */
  fun onHostDestroy() {
    currentActivity = null
    lifecycleListeners.forEach { it.onHostDestroy() }
  }
}
