/*
 * Robolectric tests that build a ComposePagerView inside a ComponentActivity, add TextView pages
 * to it, and check two things: where the pages land in the window and which events the pager
 * dispatches. Every event that passes through the React context's event dispatcher is appended to
 * events, so a test calls take() to drop what setup produced and then compares sent() payloads. A
 * page counts as current when loc() gives it the same window location as the pager. Each helper
 * that changes state idles the main looper afterwards, because Compose layout, animations and
 * event dispatch only run as the looper advances.
 */
package com.drasazo

import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.facebook.react.bridge.ReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComposePagerViewTest {
  // ComponentActivity gives the view tree its lifecycle and saved-state owners.
  private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
  /**
   * Resuming the host right away makes the activity the context's current one before any pager is
   * created.
   */
  private val react = ReactContext(activity).apply { onHostResume(activity) }
  private val events = mutableListOf<Triple<Int, String, List<Any?>>>()

  init {
    react.eventDispatcher.addListener {
      // Sorting by key fixes the payload order, so a topPageScroll event reads [offset, position],
      // for example [0.0, 2]. The !! means any event without data fails the test here.
      events += Triple(it.viewTag, it.getEventName(), it.getData()!!.toHashMap().toSortedMap().values.toList())
    }
  }

  /**
   * Idling advances the main looper's clock. The 2 s default gives animated scrolls and settling
   * time to finish before a test asserts.
   */
  private fun idle(ms: Long = 2000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  /**
   * The setup block runs on the empty, detached pager, so props such as the initial page are in
   * place before any page exists. Pages are then added at indexes 0 until count, labelled "page 0"
   * and so on, and the pager becomes the activity's content.
   */
  private fun pager(count: Int = 3, setup: ComposePagerView.() -> Unit = {}) =
    ComposePagerView(react).apply {
      setup()
      repeat(count) { addView(TextView(react).apply { text = "page $it" }, it) }
      activity.setContentView(this)
      idle()
    }

  private fun loc(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.toList()

  /** Payloads (keys sorted: offset before position) of the events named name, of tag's view or any. */
  private fun sent(name: String, tag: Int? = null) =
    events.filter { it.second == name && (tag == null || it.first == tag) }.map { it.third }

  private fun take() = events.toList().also { events.clear() }

  /** Drags across v's middle by (dx, dy) in ten steps, 16 ms apart, and lets it settle. */
  private fun drag(v: View, dx: Float, dy: Float = 0f) {
    // The gesture starts at the view's centre in window coordinates, which are the coordinates the
    // decor view dispatches in.
    val (x, y) = loc(v).let { it[0] + v.width / 2f to it[1] + v.height / 2f }
    // Every event of the gesture shares this down time, as MotionEvent expects within one gesture.
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, f: Float) {
      // f is the fraction of the gesture done: with dx = -200, the fifth move lands 100 px left of
      // the centre.
      val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * f, y + dy * f, 0)
      // Dispatching from the decor view lets every parent, including an outer pager, see and
      // intercept the gesture, which the nested-pager tests depend on.
      activity.window.decorView.dispatchTouchEvent(e)
      e.recycle()
      idle(16)
    }
    send(MotionEvent.ACTION_DOWN, 0f)
    // Ten moves of a tenth each, 16 ms apart, make a drag of about 160 ms whose last move reaches
    // the full offset.
    for (i in 1..10) send(MotionEvent.ACTION_MOVE, i / 10f)
    send(MotionEvent.ACTION_UP, 1f)
    // The longer idle after the up lets the fling settle and the idle scroll state go out.
    idle()
  }

  @Test
  fun pagesFollowAddsAndRemoves() {
    val pager = pager(0)
    val pages = List(3) { TextView(react) }
    // addView without an index appends each page at the end.
    pages.forEach { pager.addView(it) }
    idle()
    assertEquals(3, pager.pageCount)
    // With the default offscreen limit, both the current page and its neighbour are attached.
    assertTrue(pages[0].isAttachedToWindow && pages[1].isAttachedToWindow)
    pager.removePage(pages[0])
    idle()
    assertEquals(listOf(pages[1], pages[2]), List(pager.pageCount) { pager.getPageAt(it) })
    assertNull(pages[0].parent)
    // With page 0 gone, page 1 is first and current, so it sits exactly where the pager is.
    assertEquals(loc(pager), loc(pages[1]))
    pager.removeAllPages()
    idle()
    assertEquals(0, pager.pageCount)
    assertTrue(pages.all { it.parent == null })
  }

  @Test
  fun propsTakeEffect() {
    val pager = pager { setInitialPage(1); setPageMargin(10) }
    val (left, top) = loc(pager)
    val w = pager.width
    // Setup events are kept here. The initial page produces one topPageSelected with [1] and none
    // for page 0.
    assertEquals(listOf(listOf(1)), sent("topPageSelected"))
    assertEquals(listOf(left, top), loc(pager.getPageAt(1)))
    // Page 2 sits one pager width plus the 10 px margin to the right: with left 0 and width 320 it
    // lands at x 330.
    assertEquals(listOf(left + w + 10, top), loc(pager.getPageAt(2)))
    pager.setOrientation("vertical"); idle()
    assertEquals(listOf(left, top + pager.height + 10), loc(pager.getPageAt(2)))
    pager.setOrientation("horizontal"); pager.setLayoutDirection("rtl"); idle()
    // In RTL the next page lies to the left, mirrored at left - w - 10.
    assertEquals(listOf(left - w - 10, top), loc(pager.getPageAt(2)))
    pager.setOverScrollMode("never")
    assertEquals(View.OVER_SCROLL_NEVER, pager.overScrollMode)
    pager.setScrollEnabled(false)
    // With scrolling off, a 200 px drag changes nothing and the pager reports that it cannot
    // scroll forward.
    drag(pager, 200f)
    assertEquals(listOf(left, top), loc(pager.getPageAt(1)))
    assertFalse(pager.canScrollHorizontally(1))
    // 0 keeps no page beside the current one (the default -1 keeps one: see pagesFollowAddsAndRemoves).
    assertFalse(pager(2) { setOffscreenPageLimit(0) }.getPageAt(1).isAttachedToWindow)
  }

  @Test
  fun commandsAndDragSendEvents() {
    val pager = pager()
    // Drops the events that setup produced.
    take()
    pager.scrollToPage(2, animated = true); idle()
    // A programmatic animated scroll goes straight to settling, with no dragging state.
    assertEquals(listOf(listOf("settling"), listOf("idle")), sent("topScrollState"))
    assertEquals(listOf(listOf(2)), sent("topPageSelected"))
    assertEquals(listOf(0.0, 2), sent("topPageScroll").last())
    // More than three scroll events means intermediate animation frames were reported, not only
    // the end position.
    assertTrue(sent("topPageScroll").size > 3)
    take()
    pager.scrollToPage(2, animated = true); idle()
    // Scrolling to the page already shown dispatches nothing.
    assertEquals(emptyList<Any>(), take())
    pager.scrollToPage(0, animated = false); idle()
    // A jump without animation sends exactly one selection and one scroll event at offset 0.0, and
    // no scroll-state events.
    assertEquals(listOf("topPageSelected" to listOf(0), "topPageScroll" to listOf(0.0, 0)), take().map { it.second to it.third })
    // Dragging 200 px to the left moves an LTR pager forward, from page 0 to page 1.
    drag(pager, -200f)
    assertEquals(listOf("dragging", "settling", "idle").map { listOf(it) }, sent("topScrollState"))
    assertEquals(listOf(listOf(1)), sent("topPageSelected"))
    assertEquals(listOf(0.0, 1), sent("topPageScroll").last())
    // Throughout the drag the offset stays in [0, 1) relative to the reported position.
    assertTrue(sent("topPageScroll").all { (it[0] as Double) in 0.0..<1.0 })
  }

  @Test
  fun reattachedPagerStaysOnItsPage() {
    val pager = pager()
    pager.scrollToPage(2, animated = false); idle()
    take()
    // Replacing the content detaches the pager; setting it back reattaches the same instance.
    activity.setContentView(View(react)); idle()
    activity.setContentView(pager); idle()
    // Robolectric draws no frame; a draw runs the layout Compose left pending.
    pager.draw(Canvas()); idle()
    assertEquals(loc(pager), loc(pager.getPageAt(2)))
    // The pager keeps page 2 across the reattach and does not select a page again.
    assertEquals(emptyList<Any>(), sent("topPageSelected"))
  }

  @Test
  fun outOfRangeCommandIsIgnored() {
    val pager = pager()
    take()
    // With three pages, 3 is past the end and -1 is before the start. Both commands are dropped,
    // nothing is dispatched, and the pager stays on page 0.
    pager.scrollToPage(3, animated = false)
    pager.scrollToPage(-1, animated = true)
    idle()
    assertEquals(emptyList<Any>(), take())
    assertFalse(pager.canScrollHorizontally(-1))
  }

  @Test
  fun removingCurrentPageSelectsTheNewLast() {
    val pager = pager { setInitialPage(2) }
    // Removing the current page, which is also the last, moves the selection to the new last page,
    // so the events read [2] then [1].
    pager.removePageAt(2); idle()
    assertEquals(listOf(listOf(2), listOf(1)), sent("topPageSelected"))
    assertEquals(loc(pager), loc(pager.getPageAt(1)))
    // Emptied one by one and filled again, it starts over at the initial page.
    repeat(2) { pager.removePageAt(0) }
    idle()
    take()
    // After being emptied, the first fill selects the initial page 2 again. That is the last page,
    // so the pager cannot scroll forward.
    repeat(3) { pager.addView(TextView(react), it) }
    idle()
    assertEquals(listOf(listOf(2)), sent("topPageSelected"))
    assertFalse(pager.canScrollHorizontally(1))
  }

  @Test
  fun nestedPagerHandsDragAtItsEdgeToParent() {
    val inner = ComposePagerView(react).apply { repeat(2) { addView(TextView(react), it) } }
    // pager(0) adds nothing itself: the setup block adds the unattached inner pager as page 0 and
    // a TextView as page 1.
    val outer = pager(0) { addView(inner, 0); addView(TextView(react), 1) }
    take()
    // The first drag moves the inner pager from its page 0 to its last page, and the outer pager
    // does not move.
    drag(inner, -200f)
    assertEquals(listOf(listOf(1)), sent("topPageSelected", inner.id))
    assertEquals(emptyList<Any>(), sent("topPageSelected", outer.id))
    // The inner pager is now at its last page, so this drag turns the outer pager instead.
    drag(inner, -200f)
    assertEquals(listOf(listOf(1)), sent("topPageSelected", outer.id))
    assertEquals(loc(outer), loc(outer.getPageAt(1)))
  }

  @Test
  fun rtlOuterPagerWaitsWhileInnerHoldsTheDrag() {
    val inner = ComposePagerView(react).apply { setLayoutDirection("rtl"); repeat(2) { addView(TextView(react), it) } }
    val outer = pager(0) { setLayoutDirection("rtl"); addView(inner, 0); repeat(2) { addView(TextView(react), it + 1) } }
    take()
    // In RTL a rightward drag moves forward, so +200 takes the inner pager to its page 1.
    drag(inner, 200f)
    assertEquals(listOf(listOf(1)), sent("topPageSelected", inner.id))
    assertEquals(emptyList<Any>(), sent("topPageSelected", outer.id))
    // At its edge the inner pager hands the drag on once; the outer steps one page, not two.
    drag(inner, 200f)
    assertEquals(listOf(listOf(1)), sent("topPageSelected", outer.id))
    assertEquals(loc(outer), loc(outer.getPageAt(1)))
  }
}
