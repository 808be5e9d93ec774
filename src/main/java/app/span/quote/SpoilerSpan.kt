package app.span.quote

/**
 * Marks hidden spoiler text. The text view's overlay drawer covers it until a tap reveals it.
 */
class SpoilerSpan {
  /** The text shows: the reveal has finished. */
  var isRevealed = false
  /** A reveal has started and not finished yet. */
  var isPending = false
}
