/*
 * Builds an activity that holds a quote TextView and a SpoilerTextView, renders the whole root to
 * PNG files and replays touches on the spoiler text, printing spoiler state and link callbacks.
 * The quote string carries two QuoteSpans: an inner one over its middle line and an outer one over
 * all of it. saveAndDescribe, touch and tap share the laid-out root, the view's Layout and the
 * paused main looper. Every touch is therefore followed by idling that looper before state is
 * read.
 */
package app.spoiler

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.TextView
import app.span.quote.LongPressClickSpan
import app.span.quote.QuoteSpan
import app.span.quote.SpoilerSpan
import app.spoiler.widget.SpoilerTextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import styles.StyleCache
import theme.BlockquoteStyle
import java.io.File
import java.time.Duration

/**
 * An activity with a two-level quote and a text with two chained spoilers and a link: drawn to a
 * bitmap (target/quote-spoiler-example*.png), then tapped, printing what each tap did. It draws
 * with Robolectric's native graphics, which Linux on Arm lacks.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuoteSpoilerExample {

  @Test
  fun run() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val style = BlockquoteStyle(
      stripeWidth = 6f, stripeGap = 10f, stripeColor = Color.rgb(120, 120, 200), fontSize = 28f,
      color = Color.rgb(40, 40, 90), backgroundColor = Color.rgb(230, 230, 250), radius = 12f,
    )
    val quote = SpannableStringBuilder("A quote\nquoted twice\nand back\n")
    // Offsets 8 to 21 cover "quoted twice\n": "A quote\n" is 8 chars and the quoted line is 13.
    // This inner span is given 1 where the outer span over 0 to 30 is given 0.
    quote.setSpan(QuoteSpan(style, 1, activity, StyleCache()), 8, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    quote.setSpan(QuoteSpan(style, 0, activity, StyleCache()), 0, quote.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    val first = SpoilerSpan()
    val second = SpoilerSpan()
    // Each target fills its line, so a tap in the line's middle lands on it.
    val text = SpannableStringBuilder("Ending:\n")
      .append("the butler", first, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      .append(" did it", second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
      .append("\n")
      .append("more", LongPressClickSpan({ println("  link clicked") }, { println("  link long-clicked"); true }),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    val spoilerView = SpoilerTextView(activity).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f)
      setText(text)
    }
    val root = LinearLayout(activity).apply {
      orientation = LinearLayout.VERTICAL
      setBackgroundColor(Color.WHITE)
      addView(TextView(activity).apply { setTextColor(Color.BLACK); setText(quote) })
      addView(spoilerView)
    }
    activity.setContentView(root)
    val looper = shadowOf(Looper.getMainLooper())
    // Idling runs layout, so root has a nonzero width and height before a bitmap of that size is
    // created; createBitmap rejects a zero size.
    looper.idle()

    fun saveAndDescribe(name: String) {
      // The bitmap matches root's laid-out size. Writing requires the target directory to exist,
      // and use closes the stream even if compress throws.
      val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
      root.draw(Canvas(bitmap))
      val file = File("target/$name.png")
      file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      val covered = listOf(first, second).count { !it.isRevealed }
      println("drew ${bitmap.width}x${bitmap.height} to $file; spoilers still covered: $covered")
    }
    saveAndDescribe("quote-spoiler-example")

    // The Layout is read once after layout and reused, so touch coordinates follow the text as it
    // is laid out at this point.
    val layout = spoilerView.layout
    fun touch(action: Int, word: String) {
      val line = layout.getLineForOffset(text.indexOf(word))
      val x = spoilerView.totalPaddingLeft + (layout.getLineLeft(line) + layout.getLineRight(line)) / 2
      val y = spoilerView.totalPaddingTop + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f
      // The event has a down time of 0 and no meta state, and it is recycled after dispatch.
      val event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0)
      spoilerView.dispatchTouchEvent(event)
      event.recycle()
    }
    fun tap(word: String) {
      println("tap on \"$word\":")
      touch(MotionEvent.ACTION_DOWN, word); touch(MotionEvent.ACTION_UP, word)
      looper.idle()
      println("  spoilers revealed: ${first.isRevealed}, ${second.isRevealed}")
    }

    tap("butler")
    saveAndDescribe("quote-spoiler-example-revealed")
    tap("more")
    println("long press on \"more\":")
    touch(MotionEvent.ACTION_DOWN, "more")
    // Holding the touch down for 50 ms past the long-press timeout lets the pending long-press
    // check run before the lift.
    looper.idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50L))
    println("  lifted")
    touch(MotionEvent.ACTION_UP, "more")
  }
}
