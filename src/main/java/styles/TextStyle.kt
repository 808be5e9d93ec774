package styles

/** Text attributes a span puts on the paint: size in pixels, font family and weight, colour. */
data class TextStyle(
  val textSize: Float,
  /** Font family name; null keeps the paint's typeface. */
  val fontFamily: String?,
  /** Font weight 100..900; null keeps the typeface's weight. */
  val fontWeight: Int?,
  val color: Int,
)
