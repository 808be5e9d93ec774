// Stand-in for React Native's UIManagerHelper (React Native is the host, not served).
package com.facebook.react.uimanager

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.EventDispatcher

/**
 * The dispatcher lookup ignores reactTag and never gives null.
 */
object UIManagerHelper {
  /** The dispatcher for events of the view with reactTag: the context's own. */
  @JvmStatic
  fun getEventDispatcherForReactTag(context: ReactContext, reactTag: Int): EventDispatcher? =
    context.eventDispatcher
}
