/*
 * Helps spans restyle a TextPaint: one call swaps in the style's typeface, the other sets a colour
 * unless an inline colour must win.
 */
package spans

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.TypefaceCompat
import styles.TextStyle

/** Puts [TextStyle] attributes on a paint, for the spans that draw styled text. */
object SpanStyles {

  /**
   * Sets the typeface of [style] (the caller sets the size). The family is looked up first as a
   * font resource of the app, then as a system family; the weight is then applied on top.
   */
  fun applyStyle(paint: TextPaint, style: TextStyle, context: Context) {
    val family = style.fontFamily
    // With no family the paint's own typeface is kept, or the default if it has none; with a
    // family it is replaced outright.
    var typeface = paint.typeface ?: Typeface.DEFAULT
    if (family != null) {
      // getIdentifier returns 0 when the app has no such font resource, which skips straight to
      // the system lookup.
      val id = context.resources.getIdentifier(family, "font", context.packageName)
      typeface = (if (id != 0) ResourcesCompat.getFont(context, id) else null)
        ?: Typeface.create(family, Typeface.NORMAL)
    }
    style.fontWeight?.let { typeface = TypefaceCompat.create(context, typeface, it.coerceIn(1, 1000), typeface.isItalic) }
    paint.typeface = typeface
  }

  /** Sets [color] unless the paint already has one of [keep], a colour an inline span set. */
  fun applyColors(paint: TextPaint, color: Int, vararg keep: Int) {
    // With an empty keep list the colour is always set.
    if (paint.color !in keep) paint.color = color
  }
}
