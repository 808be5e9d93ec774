package event

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event

/** Tells JavaScript how far the pager with viewTag has scrolled: page position plus offset in [0, 1). */
class PageScrollEvent(viewTag: Int, val position: Int, val offset: Float) :
  Event<PageScrollEvent>(viewTag) {
  override fun getEventName(): String = EVENT_NAME

  override fun getEventData(): WritableMap =
    Arguments.createMap().apply {
      putInt("position", position)
      putDouble("offset", offset.toDouble())
    }

  companion object {
    const val EVENT_NAME = "topPageScroll"
  }
}
