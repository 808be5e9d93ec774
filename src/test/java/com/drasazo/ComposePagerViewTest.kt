package com.drasazo

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.Event
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComposePagerViewTest {
  private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
  private val react = ReactContext(activity).apply { onHostResume(activity) }
  private val events = mutableListOf<String>()

  init {
    react.eventDispatcher.addListener { events.add("${it.getEventName()} ${it.getData()}") }
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

  @Test
  fun smoke() {
    val v = ComposePagerView(react)
    repeat(3) { i -> v.addView(TextView(react).apply { text = "p$i" }, i) }
    activity.setContentView(v)
    idle()
    println(events)
    v.scrollToPage(2, true)
    idle()
    println(events)
    println(v.getPageAt(2).isAttachedToWindow)
  }
}
