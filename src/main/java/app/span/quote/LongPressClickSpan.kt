/*
 * A ClickableSpan holding two lambdas. onClick forwards the tapped view to click, while
 * onLongClick belongs to this class, not ClickableSpan, so only code that knows this type calls
 * it; by default longClick declines.
 */
package app.span.quote

import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * A link span that also takes long presses: [click] runs on a tap, [longClick] on a long press
 * and returns whether it handled it.
 */
class LongPressClickSpan(
  private val click: (View) -> Unit,
  private val longClick: (TextView) -> Boolean = { false },
) : ClickableSpan() {

  override fun onClick(widget: View) = click(widget)

  /** Runs the long press action; true when it was handled. */
  fun onLongClick(widget: TextView): Boolean = longClick(widget)
}
