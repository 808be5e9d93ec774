/*
 * Turns the stored blocks and inline styles into Android spans on an Editable. Every span it
 * creates implements a private marker interface, so each pass can find and remove exactly its own
 * earlier spans and leave other spans on the text. Blocks map to spans through the definitions
 * table, and inline styles map through a when over StyleType.
 */
package formatting

import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.QuoteSpan
import android.text.style.RelativeSizeSpan
import android.text.style.URLSpan
import blocks.BlockDefinition
import styles.BlockSpan
import styles.BlockType
import styles.StyleSpan
import styles.StyleType

/** Draws the stores onto the text: block spans per paragraph and inline spans per style range. */
class Formatter {
  /** Marks the spans this formatter put on the text, so a new pass can take them off. */
  private interface BlockMark
  private interface InlineMark

  private class HeadingSpan(size: Float) : RelativeSizeSpan(size), BlockMark
  private class ListItemSpan : BulletSpan(), BlockMark
  private class QuoteBlockSpan : QuoteSpan(), BlockMark
  private class InlineStyleSpan(style: Int) : android.text.style.StyleSpan(style), InlineMark
  private class LinkSpan(url: String?) : URLSpan(url), InlineMark

  private val definitions = mapOf(
    BlockType.HEADING to BlockDefinition(false) { HeadingSpan(if (it["level"] == "2") 1.5f else 2f) },
    BlockType.BULLET_LIST to BlockDefinition(true) { ListItemSpan() },
    BlockType.QUOTE to BlockDefinition(true) { QuoteBlockSpan() },
  )

  /** The definition of [type], or null if the type has none. */
  fun getDefinition(type: BlockType): BlockDefinition? = definitions[type]

  /** Takes every block span off the text and draws all blocks again. */
  fun formatAll(editable: Editable, blocks: Iterable<BlockSpan>) = formatRange(editable, blocks, 0, editable.length)

  /** Draws again the blocks touching [start, end]: their old spans come off, the given blocks go on. */
  fun formatRange(editable: Editable, blocks: Iterable<BlockSpan>, start: Int, end: Int) {
    editable.getSpans(start, end, BlockMark::class.java).forEach { editable.removeSpan(it) }
    for (block in blocks) {
      // Blocks that only touch the range at an edge still count and are redrawn.
      if (block.end < start || block.start > end) continue
      val span = definitions[block.type]?.createSpan(block.attributes) ?: continue
      // Exclusive-inclusive lets text typed at the block's end grow the span.
      editable.setSpan(span, block.start, block.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }
  }

  /** Replaces the inline spans on the text with those of [spans]. */
  fun applyStyles(editable: Editable, spans: Iterable<StyleSpan>) {
    editable.getSpans(0, editable.length, InlineMark::class.java).forEach { editable.removeSpan(it) }
    for (span in spans) {
      // The when is exhaustive, so a new StyleType will not compile until it gets a branch here.
      val drawn: Any = when (span.type) {
        StyleType.BOLD -> InlineStyleSpan(Typeface.BOLD)
        StyleType.ITALIC -> InlineStyleSpan(Typeface.ITALIC)
        StyleType.LINK -> LinkSpan(span.url)
      }
      // Exclusive-exclusive keeps drawn styles from growing on their own when text is typed at
      // their edges.
      editable.setSpan(drawn, span.start, span.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
  }
}
