package event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** Tells JavaScript that the pager with viewTag settled on page position. */
class PageSelectedEvent(viewTag: Int, val position: Int) : Event<PageSelectedEvent>(viewTag) {
  override fun getEventName(): String = EVENT_NAME

  override fun getEventData(): WritableMap =
    Arguments.createMap().apply { putInt("position", position) }

  companion object {
    const val EVENT_NAME = "topPageSelected"
  }
}
