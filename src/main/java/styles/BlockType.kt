/*
 * Lists the three paragraph block kinds, and in its companion a set holding all of them.
 */
package styles

/** Paragraph blocks of the editor. */
enum class BlockType {
  HEADING,
  BULLET_LIST,
  QUOTE;

  companion object {
    /** Types that must begin a line; a block of one of them found elsewhere is dropped. */
    val lineStartTypes: Set<BlockType> = setOf(HEADING, BULLET_LIST, QUOTE)
  }
}
