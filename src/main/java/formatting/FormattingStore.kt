/*
 * Holds inline style ranges as half-open values in insertion order. Text changes move them through
 * shiftPosition and drop any that become empty; adding merges or cuts, and removal splits spans,
 * appending the pieces at the end.
 */
package formatting

import styles.StyleSpan
import styles.StyleType

/** The inline styles of the document as ranges, moved along with each text change. */
class FormattingStore {
  private val spanList = ArrayList<StyleSpan>()

  /** A copy of the spans, in the order they were added. */
  val spans: List<StyleSpan> get() = spanList.toList()

  /** Moves the ranges for [before] chars at [start] replaced by [count]; text typed at a span's end joins it, unless it is a link. */
  fun applyTextChange(start: Int, before: Int, count: Int) {
    val moved = spanList.map {
      // Starts use after, so text typed at a span's start stays outside it. Example: deleting 3
      // chars at 2 turns bold [2, 5] into [2, 2], which the filter drops.
      it.copy(start = shiftPosition(it.start, start, before, count, true), end = shiftPosition(it.end, start, before, count, it.type != StyleType.LINK))
    }
    spanList.clear()
    moved.filterTo(spanList) { it.start < it.end }
  }

  /** Adds a span: a link replaces the links it overlaps, other styles merge with touching spans of their type. */
  fun addSpan(span: StyleSpan) {
    if (span.type == StyleType.LINK) {
      // Only the overlapping part of older links is cut away; their pieces outside the new range
      // stay.
      removeStyle(StyleType.LINK, span.start, span.end)
      spanList.add(span)
      return
    }
    val touching = spanList.filter { it.type == span.type && it.start <= span.end && it.end >= span.start }
    spanList.removeAll(touching)
    // Touching counts, so bold [0, 3] plus bold [3, 6] becomes one [0, 6].
    spanList.add(span.copy(start = minOf(span.start, touching.minOfOrNull { it.start } ?: span.start),
      end = maxOf(span.end, touching.maxOfOrNull { it.end } ?: span.end)))
  }

  /** Takes [type] off [start, end), splitting spans that reach beyond it. */
  fun removeStyle(type: StyleType, start: Int, end: Int) {
    val hit = spanList.filter { it.type == type && it.start < end && it.end > start }
    spanList.removeAll(hit)
    for (span in hit) {
      // Example: removing bold over [3, 5) from [0, 10] leaves [0, 3] and [5, 10].
      if (span.start < start) spanList.add(span.copy(end = start))
      if (span.end > end) spanList.add(span.copy(start = end))
    }
  }

  /** The span of [type] over the char at [position], or null. */
  fun findSpan(type: StyleType, position: Int): StyleSpan? =
    spanList.firstOrNull { it.type == type && position >= it.start && position < it.end }

  fun removeSpan(span: StyleSpan) {
    spanList.remove(span)
  }

  /** Drops every span, for a new document. */
  fun clear() = spanList.clear()
}
