/*
 * Drives SpoilerTextView with real touch events under Robolectric and checks what its spans do: a
 * reveal spreads to touching spoilers, click and long-press spans fire once per gesture, a move
 * past the touch slop cancels, and image taps need imagePressEnabled. Callbacks append strings to
 * events, and covers are found by recording dark grey rects during a draw.
 */
package app.spoiler

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup.LayoutParams
import app.span.quote.ImageUrlSpan
import app.span.quote.LongPressClickSpan
import app.span.quote.SpoilerSpan
import app.spoiler.widget.SpoilerTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpoilerMovementMethodTest {

  private val events = mutableListOf<String>()
  private lateinit var view: SpoilerTextView

  /** Shows [parts] in a SpoilerTextView in an activity; each target fills its line. */
  private fun show(vararg parts: Pair<String, Any?>) {
    val text = SpannableStringBuilder()
    // A null span appends plain text; otherwise the span covers exactly its part.
    for ((part, span) in parts) if (span == null) text.append(part) else text.append(part, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // A set-up activity attaches the view, so it is measured and laid out at 400 px wide once idle
    // runs.
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    view = SpoilerTextView(activity).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f)
      setText(text)
      onImageClickListener = { url, alt -> events += "image $url $alt" }
    }
    activity.setContentView(view, LayoutParams(400, LayoutParams.WRAP_CONTENT))
    idle()
  }

  /**
   * Advances the main looper clock by ms and runs what falls due; 0 runs only what is already due.
   */
  private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  /** Touches the middle of [line], moved [dx] sideways. */
  private fun touch(action: Int, line: Int = 0, dx: Float = 0f) {
    val layout = view.layout
    // Layout coordinates are shifted by the total padding to get view coordinates for the event.
    val x = view.totalPaddingLeft + (layout.getLineLeft(line) + layout.getLineRight(line)) / 2 + dx
    val y = view.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
    val event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0)
    view.dispatchTouchEvent(event)
    event.recycle()
  }

  private fun tap() {
    touch(MotionEvent.ACTION_DOWN); touch(MotionEvent.ACTION_UP)
  }

  /** Whether the drawn view has a cover (a dark grey rect) on [line]. */
  private fun covered(line: Int): Boolean {
    val y = (view.layout.getLineTop(line) + view.layout.getLineBottom(line)) / 2f
    var hit = false
    val canvas = object : Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)) {
      override fun drawRect(l: Float, t: Float, r: Float, b: Float, paint: Paint) {
        // Only the vertical band matters: any dark grey rect spanning the line's middle counts.
        if (paint.color == Color.DKGRAY && y in t..b) hit = true
      }
    }
    view.draw(canvas)
    return hit
  }

  @Test
  fun tapRevealsSpoilerAndItsChain() {
    val spoilers = List(3) { SpoilerSpan() }
    // Two touching spoilers, then one on its own.
    show("hidden" to spoilers[0], "secret" to spoilers[1], "\n" to null, "other" to spoilers[2])
    assertTrue(covered(0) && covered(1))
    tap()
    assertTrue(spoilers[0].isPending && spoilers[1].isPending)
    // Right after the tap both are only pending; the reveal completes once the looper runs.
    idle()
    assertTrue(spoilers[0].isRevealed && spoilers[1].isRevealed)
    assertTrue(!spoilers[2].isRevealed && !spoilers[2].isPending)
    assertTrue(!covered(0) && covered(1))
  }

  @Test
  fun linkTapLongPressAndDrag() {
    show("link" to LongPressClickSpan({ events += "click" }, { events += "long"; true }))
    tap()
    assertEquals(listOf("click"), events)
    // A long press long-clicks and its lift clicks nothing more.
    touch(MotionEvent.ACTION_DOWN)
    // Waiting 50 ms past the long-press timeout lets the long press fire while the finger is down.
    idle(ViewConfiguration.getLongPressTimeout() + 50L)
    touch(MotionEvent.ACTION_UP)
    assertEquals(listOf("click", "long"), events)
    // Past the touch slop the press is dropped, even when the finger comes back.
    touch(MotionEvent.ACTION_DOWN)
    touch(MotionEvent.ACTION_MOVE, dx = ViewConfiguration.get(view.context).scaledTouchSlop + 5f)
    // The second move returns to the centre, which does not restore the dropped press.
    touch(MotionEvent.ACTION_MOVE)
    touch(MotionEvent.ACTION_UP)
    assertEquals(listOf("click", "long"), events)
  }

  @Test
  fun declinedLongPressStillClicksOnLift() {
    // Only a click handler is given, so holding past the timeout still ends in one click on lift.
    show("link" to LongPressClickSpan({ events += "click" }))
    touch(MotionEvent.ACTION_DOWN)
    idle(ViewConfiguration.getLongPressTimeout() + 50L)
    touch(MotionEvent.ACTION_UP)
    assertEquals(listOf("click"), events)
  }

  @Test
  fun imageTapOnlyWhenHostAllowsIt() {
    val image = ColorDrawable(Color.BLUE).apply { setBounds(0, 0, 20, 20) }
    show("\uFFFC" to ImageUrlSpan(image, "https://example.org/a.png", "alt"))
    tap()
    // The first tap reaches nothing while image presses are off, which they are by default here.
    assertEquals(emptyList<String>(), events)
    view.imagePressEnabled = true
    tap()
    assertEquals(listOf("image https://example.org/a.png alt"), events)
  }
}
