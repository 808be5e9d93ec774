package theme

/**
 * Look of a markdown blockquote: the stripes drawn per nesting level, the optional background and
 * the quote's own text. Sizes are in pixels, colours are ARGB.
 */
data class BlockquoteStyle(
  /** Width of one stripe. */
  val stripeWidth: Float,
  /** Space between a stripe and the next stripe or the text. */
  val stripeGap: Float,
  val stripeColor: Int,
  /** Text size of the quoted text. */
  val fontSize: Float,
  /** Font family of the quoted text; null keeps the paint's. */
  val fontFamily: String? = null,
  /** Font weight (100..900) of the quoted text; null keeps the paint's. */
  val fontWeight: Int? = null,
  /** Colour of the quoted text. */
  val color: Int,
  /** Background behind the quote; null or transparent draws none. */
  val backgroundColor: Int? = null,
  /** Corner radius of the background; 0 draws square corners. */
  val radius: Float = 0f,
  /** How far each level's stripe is shortened at the first and last line of its quote. */
  val lineSpacing: Float = 0f,
)
