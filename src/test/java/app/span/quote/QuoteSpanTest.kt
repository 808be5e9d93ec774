package app.span.quote

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import styles.StyleCache
import theme.BlockquoteStyle

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuoteSpanTest {

  private class Drawn(val view: TextView, val bitmap: Bitmap)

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
    text.setSpan(QuoteSpan(style, 0, app, StyleCache()), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    val view = TextView(app).apply {
      textSize = 5f
      setTextColor(Color.BLACK)
      setText(text)
      measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0)
      layout(0, 0, 200, measuredHeight)
    }
    val bitmap = Bitmap.createBitmap(200, view.height, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(Color.WHITE)
    view.draw(Canvas(bitmap))
    return Drawn(view, bitmap)
  }

  private fun Drawn.lineMiddle(line: Int) = (view.layout.getLineTop(line) + view.layout.getLineBottom(line)) / 2

  @Test
  fun drawsStripesBackgroundMarginAndTextStyle() {
    val d = draw(rtl = false, background = Color.BLUE, radius = 0f)
    val layout = d.view.layout
    // One margin (stripe + gap) per level, text in the quote's size and colour.
    assertEquals(10f, layout.getPrimaryHorizontal(0))
    assertEquals(20f, layout.getPrimaryHorizontal(6))
    assertTrue(layout.getLineBottom(0) - layout.getLineTop(0) >= 30)
    val outer = d.lineMiddle(0)
    val inner = d.lineMiddle(1)
    assertTrue((10 until 200).any { x -> (0 until layout.getLineBottom(0)).any { d.bitmap.getPixel(x, it) == Color.GREEN } })
    // Level 0: one stripe; level 1: two; the background fills the rest and the corner is square.
    assertEquals(Color.RED, d.bitmap.getPixel(1, outer))
    assertEquals(Color.BLUE, d.bitmap.getPixel(6, outer))
    assertEquals(Color.RED, d.bitmap.getPixel(12, inner))
    assertEquals(Color.BLUE, d.bitmap.getPixel(190, inner))
    assertEquals(Color.RED, d.bitmap.getPixel(0, 0))
  }

  @Test
  fun rightToLeftStripesAndRoundedBackground() {
    val d = draw(rtl = true, background = Color.BLUE, radius = 8f)
    val inner = d.lineMiddle(1)
    assertEquals(Color.RED, d.bitmap.getPixel(198, inner))
    assertEquals(Color.RED, d.bitmap.getPixel(188, inner))
    assertEquals(Color.BLUE, d.bitmap.getPixel(183, inner))
    // The rounded corners cut background and stripe alike; no background leaves the gaps white.
    assertEquals(Color.WHITE, d.bitmap.getPixel(199, 0))
    assertEquals(Color.WHITE, d.bitmap.getPixel(0, 0))
    assertEquals(Color.WHITE, draw(rtl = false, background = null, radius = 0f).bitmap.getPixel(8, 5))
  }
}
