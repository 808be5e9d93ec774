package styles

/** A block of the given type over one paragraph [start, end], with its attributes (e.g. "level"). */
data class BlockSpan(
  val type: BlockType,
  val start: Int,
  val end: Int,
  val attributes: Map<String, String> = emptyMap(),
)
