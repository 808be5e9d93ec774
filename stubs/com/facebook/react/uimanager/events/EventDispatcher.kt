// Stand-in for React Native's EventDispatcher (React Native is the host, not served): hands each
// dispatched event to the host's listeners, in order.
package com.facebook.react.uimanager.events

import java.util.concurrent.CopyOnWriteArrayList

class EventDispatcher {
  private val listeners = CopyOnWriteArrayList<(Event<*>) -> Unit>()

  fun dispatchEvent(event: Event<*>) {
    listeners.forEach { it(event) }
  }

  /** The host's side: each later event reaches listener. */
  fun addListener(listener: (Event<*>) -> Unit) {
    listeners.add(listener)
  }
}
