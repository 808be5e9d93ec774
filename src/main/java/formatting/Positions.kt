/*
 * Computes where a text position moves when a range is replaced; both stores call it for every
 * span edge.
 */
package formatting

/**
 * Where [pos] lands when the [before] chars at [start] are replaced by [count] new ones. A position
 * at the edge of the change moves past the new text only if [after] is set; one inside the removed
 * chars goes to the start (or past the new text with [after]).
 */
internal fun shiftPosition(pos: Int, start: Int, before: Int, count: Int, after: Boolean): Int = when {
  pos < start -> pos
  // Example: start 5, before 2, count 4: position 10 becomes 12, and position 7 becomes 5 without
  // after and 9 with it.
  pos > start + before || (after && pos == start + before) -> pos + count - before
  else -> if (after) start + count else start
}
