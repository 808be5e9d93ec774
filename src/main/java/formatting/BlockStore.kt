/*
 * Keeps paragraph blocks as immutable values whose end is the paragraph's newline index or the
 * text length, both ends inclusive. Text changes shift them through shiftPosition, normalize snaps
 * them back onto paragraph bounds, and every update swaps in new values, so a list taken from
 * blocks earlier is never affected.
 */
package formatting

import android.text.Editable
import styles.BlockSpan
import styles.BlockType

/** The paragraph blocks of the document, one per paragraph, moved along with each text change. */
class BlockStore {
  private val blockList = ArrayList<BlockSpan>()

  /** A copy of the blocks, so callers may change the store while going through them. */
  val blocks: List<BlockSpan> get() = blockList.toList()

  /** Moves the blocks; text typed at a block's start stays inside the block. */
  fun applyTextChange(start: Int, before: Int, count: Int) {
    // Example: typing 3 chars at 0 into block [0, 5] keeps start 0 (after is false) and moves end
    // to 8; typing them at 5 also moves end to 8.
    val moved = blockList.map {
      it.copy(start = shiftPosition(it.start, start, before, count, false), end = shiftPosition(it.end, start, before, count, true))
    }
    blockList.clear()
    blockList.addAll(moved)
  }

  /** Fits each block to the paragraph holding its start; of blocks on one paragraph the first stays. */
  fun normalize(editable: Editable) {
    val starts = HashSet<Int>()
    val fitted = blockList.mapNotNull {
      // The start is clamped first because paragraphStart reads text[start - 1]; in "ab\ncd" a
      // block starting at 4 snaps to [3, 5].
      val start = paragraphStart(editable, it.start.coerceIn(0, editable.length))
      if (starts.add(start)) it.copy(start = start, end = paragraphEnd(editable, start)) else null
    }
    blockList.clear()
    blockList.addAll(fitted)
  }

  /** The block whose range holds [position], ends included, or null. */
  fun findBlockAt(position: Int): BlockSpan? = blockList.firstOrNull { position >= it.start && position <= it.end }

  /** Removes the blocks starting in [start, end] (an empty range removes those starting at [start]). */
  @Suppress("UNUSED_PARAMETER")
  fun removeBlocks(start: Int, end: Int, editable: Editable) {
    blockList.removeAll { it.start in start..end }
  }

  /** Puts a block of [type] on each paragraph from [start] to [end], replacing blocks starting there. */
  fun setBlock(type: BlockType, attributes: Map<String, String>, start: Int, end: Int, editable: Editable) {
    var paragraph = paragraphStart(editable, start.coerceIn(0, editable.length))
    while (true) {
      val paragraphEnd = paragraphEnd(editable, paragraph)
      blockList.removeAll { it.start in paragraph..paragraphEnd }
      blockList.add(BlockSpan(type, paragraph, paragraphEnd, attributes))
      // Stops at the paragraph holding end or at the last paragraph of the text; in "ab\ncd", 0 to
      // 4 gives [0, 2] then [3, 5].
      if (paragraphEnd >= end || paragraphEnd >= editable.length) return
      paragraph = paragraphEnd + 1
    }
  }

  /** Drops every block, for a new document. */
  fun clear() = blockList.clear()

  private fun paragraphStart(text: CharSequence, position: Int): Int {
    var start = position
    while (start > 0 && text[start - 1] != '\n') start--
    return start
  }

  private fun paragraphEnd(text: CharSequence, position: Int): Int {
    var end = position
    while (end < text.length && text[end] != '\n') end++
    return end
  }
}
