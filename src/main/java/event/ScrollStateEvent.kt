/*
 * Builds the React Native event that reports a pager's scroll state to JavaScript: it is addressed
 * by view tag, named topScrollState, and carries the state string under "state".
 */
package event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** Tells JavaScript the scroll state of the pager with viewTag: "idle", "dragging" or "settling". */
class ScrollStateEvent(viewTag: Int, val state: String) : Event<ScrollStateEvent>(viewTag) {
  override fun getEventName(): String = EVENT_NAME

  override fun getEventData(): WritableMap =
    Arguments.createMap().apply { putString("state", state) }

  companion object {
    const val EVENT_NAME = "topScrollState"
  }
}
