/*
 * Checks QuoteSpan drawing under Robolectric by laying out two quoted lines in a 200 px TextView
 * and drawing them into a canvas that records calls instead of pixels. Tests compare stripe and
 * background rectangles by colour, count background paths and clips, and read margins and text
 * style from the layout and the span. Stripe width 4 plus gap 6 makes every level's margin 10 px.
 */
package app.span.quote

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import styles.StyleCache
import theme.BlockquoteStyle

@RunWith(RobolectricTestRunner::class)
class QuoteSpanTest {

  /** Keeps what is drawn: rects and paths by colour, and the clips. */
  private class Recorder(bitmap: Bitmap) : Canvas(bitmap) {
    /**
     * The overrides never call super, so recorded rects and paths reach no pixels and clipPath
     * only counts, returning true.
     */
    val rects = mutableListOf<Pair<Int, List<Float>>>()
    val paths = mutableListOf<Int>()
    var clips = 0

    override fun drawRect(l: Float, t: Float, r: Float, b: Float, paint: Paint) {
      rects += paint.color to listOf(l, t, r, b)
    }
    override fun drawPath(path: Path, paint: Paint) { paths += paint.color }
    override fun clipPath(path: Path): Boolean { clips++; return true }
  }

  private class Drawn(val view: TextView, val canvas: Recorder)

  /** A line quoted once, then one quoted twice (stripes 4 wide, 6 apart), drawn 200 wide. */
  private fun draw(rtl: Boolean, background: Int?, radius: Float): Drawn {
    val app = RuntimeEnvironment.getApplication()
    val style = BlockquoteStyle(
      stripeWidth = 4f, stripeGap = 6f, stripeColor = Color.RED, fontSize = 30f,
      color = Color.GREEN, backgroundColor = background, radius = radius,
    )
    // Hebrew letters make both paragraphs right to left.
    val text = SpannableString(if (rtl) "\u05d0\u05d1\u05d2\u05d3\u05d4\n\u05d5\u05d6\u05d7\u05d8\u05d9\n" else "outer\ninner\n")
    // The deepest quote goes first, so it draws from the paragraph's edge.
    text.setSpan(QuoteSpan(style, 1, app, StyleCache()), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    /**
     * This level 0 span covers both lines of the 12-char text; the level 1 span above covers chars
     * 6 to 12, the second line only.
     */
    text.setSpan(QuoteSpan(style, 0, app, StyleCache()), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    val view = TextView(app).apply {
      // A small base size makes the line-height check depend on the quote's 30 px font.
      textSize = 5f
      setTextColor(Color.BLACK)
      layoutParams = ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT)
      setText(text, TextView.BufferType.SPANNABLE)
      // A height spec of 0 is UNSPECIFIED, so the view takes the height its text needs.
      measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0)
      layout(0, 0, 200, measuredHeight)
    }
    val canvas = Recorder(Bitmap.createBitmap(200, view.height, Bitmap.Config.ARGB_8888))
    view.draw(canvas)
    return Drawn(view, canvas)
  }

  /** The rects drawn in [color], as left, top, right, bottom. */
  private fun Drawn.rects(color: Int) = canvas.rects.filter { it.first == color }.map { it.second }

  @Test
  fun drawsStripesBackgroundMarginAndTextStyle() {
    val d = draw(rtl = false, background = Color.BLUE, radius = 0f)
    val layout = d.view.layout
    // One margin (stripe + gap) per level; the text takes the quote's size and colour.
    assertEquals(10f, layout.getPrimaryHorizontal(0))
    assertEquals(20f, layout.getPrimaryHorizontal(6))
    assertTrue(layout.getLineBottom(0) - layout.getLineTop(0) >= 30)
    val paint = TextPaint().apply { color = Color.BLACK }
    (d.view.text as Spanned).getSpans(0, 1, QuoteSpan::class.java)[0].updateDrawState(paint)
    assertEquals(30f, paint.textSize)
    assertEquals(Color.GREEN, paint.color)
    // Level 0 draws one stripe, level 1 two; square backgrounds span the width.
    val (b0, b1) = layout.getLineBottom(0).toFloat() to layout.getLineBottom(1).toFloat()
    assertEquals(listOf(listOf(0f, 0f, 4f, b0), listOf(0f, b0, 4f, b1), listOf(10f, b0, 14f, b1)), d.rects(Color.RED))
    assertEquals(listOf(listOf(0f, 0f, 200f, b0), listOf(0f, b0, 200f, b1)), d.rects(Color.BLUE))
    assertEquals(0, d.canvas.clips)
  }

  @Test
  fun rightToLeftStripesAndRoundedBackground() {
    val d = draw(rtl = true, background = Color.BLUE, radius = 8f)
    val (b0, b1) = d.view.layout.getLineBottom(0).toFloat() to d.view.layout.getLineBottom(1).toFloat()
    // Mirrored from the right edge: 200 - 4 = 196 for level 0 and 200 - 14 = 186 for level 1.
    assertEquals(listOf(listOf(196f, 0f, 200f, b0), listOf(196f, b0, 200f, b1), listOf(186f, b0, 190f, b1)), d.rects(Color.RED))
    // Rounded: the background is a path per line and the stripes are clipped to it.
    assertEquals(listOf(Color.BLUE, Color.BLUE), d.canvas.paths)
    assertTrue(d.canvas.clips > 0)
    // No background colour: nothing but stripes.
    val plain = draw(rtl = false, background = null, radius = 0f)
    assertTrue(plain.rects(Color.BLUE).isEmpty() && plain.canvas.paths.isEmpty())
  }

  @Test
  fun quoteRemovedFromShownTextIsDrawnWithout() {
    val d = draw(rtl = false, background = Color.BLUE, radius = 0f)
    val text = d.view.text as Spannable
    // The span is picked by its level because both spans cover char 6.
    text.removeSpan(text.getSpans(6, 7, QuoteSpan::class.java).first { it.level == 1 })
    val again = Recorder(Bitmap.createBitmap(200, d.view.height, Bitmap.Config.ARGB_8888))
    d.view.draw(again)
    // The outer quote now draws the second line itself: one stripe and the background.
    val (b0, b1) = d.view.layout.getLineBottom(0).toFloat() to d.view.layout.getLineBottom(1).toFloat()
    assertEquals(listOf(listOf(0f, 0f, 4f, b0), listOf(0f, b0, 4f, b1)), Drawn(d.view, again).rects(Color.RED))
  }
}
