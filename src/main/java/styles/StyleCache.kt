/*
 * Keeps the colours passed to the constructor as an IntArray, in the order passed.
 */
package styles

/**
 * Colours of the inline styles (links, code, ...) of one rendering. A block style leaves a paint
 * alone when it already carries one of them, so the inline colour wins inside the block.
 */
class StyleCache(vararg colors: Int) {
  val colors: IntArray = colors
}
