package blocks

/** How a block type behaves: whether Enter on its empty line leaves it, and the span drawing it. */
class BlockDefinition(private val exits: Boolean, private val span: (Map<String, String>) -> Any) {
  /** True if Enter on an empty line of this block ends the block instead of carrying it on. */
  fun exitsWhenEmpty(): Boolean = exits

  /** A new span drawing one block with these attributes. */
  fun createSpan(attributes: Map<String, String>): Any = span(attributes)
}
