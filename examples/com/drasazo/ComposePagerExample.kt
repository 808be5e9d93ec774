/*
 * Hosts a ComposePagerView of three TextView pages in an activity whose views run on a
 * ReactContext. The pager is then scrolled once by a call and once by a synthetic drag under
 * Robolectric. The listener registered in onCreate prints the events the pager sends through the
 * context's event dispatcher, so they interleave with the printed steps. Each step idles the main
 * looper for a fixed span so that animations and posted work finish before the next step.
 */
package com.drasazo

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.facebook.react.bridge.ReactContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The host: an activity showing a pager of three pages, its events printed as they come. */
class PagerHostActivity : ComponentActivity() {
  /**
   * The pager is assigned in onCreate, and reading it before the activity has been created throws.
   */
  lateinit var pager: ComposePagerView

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The view's context is the React Native host's, over this activity.
    val react = ReactContext(this).apply { onHostResume(this@PagerHostActivity) }
    react.eventDispatcher.addListener { println("  event ${it.getEventName()} ${it.getData()}") }
    pager = ComposePagerView(react)
    for (i in 0..2) pager.addView(TextView(react).apply { text = "Page ${i + 1}" }, i)
    setContentView(pager)
  }
}

/** Run: mvn -B -q test -Dexamples.skip=none -Dtest=ComposePagerExample */
@RunWith(RobolectricTestRunner::class)
class ComposePagerExample {
  /**
   * Advances the paused main looper's clock by ms and runs every task that falls due in that span.
   */
  private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  @Test
  fun run() {
    println("Opening the activity with three pages")
    val activity = Robolectric.buildActivity(PagerHostActivity::class.java).setup().get()
    idle(1000)
    val pager = activity.pager
    println("Pages: ${pager.pageCount}")

    println("scrollToPage(2, animated = true)")
    pager.scrollToPage(2, animated = true)
    idle(1000)

    println("Drag right by half the width (back one page)")
    val y = pager.height / 2f
    val x = pager.width / 4f
    val down = SystemClock.uptimeMillis()
    for (step in 0..11) {
      val action = when (step) {
        0 -> MotionEvent.ACTION_DOWN
        11 -> MotionEvent.ACTION_UP
        else -> MotionEvent.ACTION_MOVE
      }
      // Steps 1 to 10 each move a tenth of half the width, and step 11 lifts at the end point.
      // With a width of 1000 the finger goes from 250 to 750.
      val dx = pager.width / 2f * minOf(step, 10) / 10
      val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx, y, 0)
      pager.dispatchTouchEvent(event)
      event.recycle()
      // A 16 ms gap between events, about one frame, lets the pager handle each move before the
      // next one arrives.
      idle(16)
    }
    idle(1000)
    println("Done")
  }
}
