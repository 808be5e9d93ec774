/*
 * Paints covers over the unrevealed SpoilerSpans of a TextView and switches spans to revealed.
 * draw fills one rectangle per line a hidden span touches. reveal flips the span's flags in a
 * posted task and invalidates, so the next draw leaves it uncovered.
 */
package app.spoiler.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Spanned
import android.widget.TextView
import app.span.quote.SpoilerSpan

/** Covers the hidden spoilers of [view]'s text and reveals them. */
class SpoilerOverlayDrawer(private val view: TextView) {

  private val paint = Paint().apply { style = Paint.Style.FILL }

  /** Colour of the cover over hidden text. */
  var color: Int = Color.DKGRAY

  /**
   * Draws a cover over each spoiler not yet revealed, line by line, in layout coordinates
   * (the canvas already moved to the text's origin).
   */
  fun draw(canvas: Canvas) {
    // Text that isn't Spanned has no spans, and before layout there is no Layout, so nothing is
    // drawn.
    val text = view.text as? Spanned ?: return
    val layout = view.layout ?: return
    paint.color = color
    for (span in text.getSpans(0, text.length, SpoilerSpan::class.java)) {
      if (span.isRevealed) continue
      val start = text.getSpanStart(span)
      val end = text.getSpanEnd(span)
      // The range is inclusive, so a span ending exactly at a line start also visits that line;
      // there from equals to, and the check below skips it.
      for (line in layout.getLineForOffset(start)..layout.getLineForOffset(end)) {
        val from = maxOf(start, layout.getLineStart(line))
        val to = minOf(end, layout.getLineEnd(line))
        if (from >= to) continue
        val a = layout.getPrimaryHorizontal(from)
        // The line's end offset has no position on that line, so its right edge stands in.
        val b = if (to == layout.getLineEnd(line)) layout.getLineRight(line) else layout.getPrimaryHorizontal(to)
        // min and max keep left below right, since in right-to-left text a lies to the right of b.
        canvas.drawRect(
          minOf(a, b), layout.getLineTop(line).toFloat(),
          maxOf(a, b), layout.getLineBottom(line).toFloat(), paint
        )
      }
    }
  }

  /**
   * Starts revealing [span]: it is pending until the next frame, then revealed; [onDone] runs
   * when it shows.
   */
  fun reveal(span: SpoilerSpan, onDone: () -> Unit) {
    span.isPending = true
    // Posted, so the flags change later on the UI thread. isPending is true only in between, and
    // draw still covers the span during that time.
    view.post {
      span.isPending = false
      span.isRevealed = true
      view.invalidate()
      onDone()
    }
  }
}
