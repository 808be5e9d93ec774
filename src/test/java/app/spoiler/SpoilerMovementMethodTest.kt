package app.spoiler

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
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
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpoilerMovementMethodTest {

  private val spoilers = List(3) { SpoilerSpan() }
  private val events = mutableListOf<String>()
  private val view: SpoilerTextView

  init {
    val text = SpannableStringBuilder("see ")
    fun add(part: String, span: Any) {
      text.append(part, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Two touching spoilers, a separate one, a link and an image.
    add("hidden", spoilers[0]); add("secret", spoilers[1]); text.append(" x ")
    add("other", spoilers[2]); text.append(" ")
    add("link", LongPressClickSpan({ events += "click" }, { events += "long"; true }))
    text.append(" ")
    val image = ColorDrawable(Color.BLUE).apply { setBounds(0, 0, 20, 20) }
    add("\uFFFC", ImageUrlSpan(image, "https://example.org/a.png", "alt"))
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    view = SpoilerTextView(activity).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f)
      setText(text)
      onImageClickListener = { url, alt -> events += "image $url $alt" }
    }
    activity.setContentView(view, LayoutParams(800, LayoutParams.WRAP_CONTENT))
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun x(at: String) = view.totalPaddingLeft + view.layout.getPrimaryHorizontal(view.text.indexOf(at)) + 3

  private fun touch(action: Int, x: Float) {
    val y = view.totalPaddingTop + view.layout.getLineBottom(0) / 2f
    val event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0)
    view.dispatchTouchEvent(event)
    event.recycle()
  }

  private fun tap(at: String) {
    touch(MotionEvent.ACTION_DOWN, x(at)); touch(MotionEvent.ACTION_UP, x(at))
  }

  private fun pixel(at: String): Int {
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap.getPixel(x(at).toInt(), view.height / 2)
  }

  @Test
  fun tapRevealsSpoilerAndItsChain() {
    assertEquals(Color.DKGRAY, pixel("secret"))
    tap("hidden")
    assertTrue(spoilers[0].isPending && spoilers[1].isPending)
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(spoilers[0].isRevealed && spoilers[1].isRevealed)
    assertTrue(!spoilers[2].isRevealed && !spoilers[2].isPending)
    assertNotEquals(Color.DKGRAY, pixel("secret"))
    assertEquals(Color.DKGRAY, pixel("other"))
  }

  @Test
  fun linkTapLongPressAndDrag() {
    tap("link")
    assertEquals(listOf("click"), events)
    // A long press long-clicks and its lift clicks nothing more.
    touch(MotionEvent.ACTION_DOWN, x("link"))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50L))
    touch(MotionEvent.ACTION_UP, x("link"))
    assertEquals(listOf("click", "long"), events)
    // Past the touch slop the press is dropped, even when the finger comes back.
    val slop = ViewConfiguration.get(view.context).scaledTouchSlop
    touch(MotionEvent.ACTION_DOWN, x("link"))
    touch(MotionEvent.ACTION_MOVE, x("link") + slop + 5)
    touch(MotionEvent.ACTION_MOVE, x("link"))
    touch(MotionEvent.ACTION_UP, x("link"))
    assertEquals(listOf("click", "long"), events)
  }

  @Test
  fun imageTapOnlyWhenHostAllowsIt() {
    tap("\uFFFC")
    assertEquals(emptyList<String>(), events)
    view.imagePressEnabled = true
    tap("\uFFFC")
    assertEquals(listOf("image https://example.org/a.png alt"), events)
  }
}
