/*
 * A TextView that draws spoiler covers over its text and forwards image taps to a settable lambda.
 * onDraw lets TextView draw first, then shifts the canvas by the total padding to the layout's
 * origin for the drawer, and restores it afterwards.
 */
package app.spoiler.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView
import app.spoiler.ImageClickView
import app.spoiler.SpoilerMovementMethod

/**
 * Text view for markdown text with spoilers: covers hidden spoilers, runs touches through
 * [SpoilerMovementMethod] and takes image taps itself when [imagePressEnabled].
 */
open class SpoilerTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : TextView(context, attrs), ImageClickView {

  val spoilerOverlayDrawer = SpoilerOverlayDrawer(this)

  override var imagePressEnabled = false

  /** Gets each image tap (address, alt text) while [imagePressEnabled]. */
  var onImageClickListener: ((String, String?) -> Unit)? = null

  init {
    // Set once at construction; assigning another movementMethod later replaces
    // SpoilerMovementMethod.
    movementMethod = SpoilerMovementMethod.create()
  }

  override fun onImageClick(url: String, alt: String?) {
    // With no listener set, the tap is dropped.
    onImageClickListener?.invoke(url, alt)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    val save = canvas.save()
    canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
    spoilerOverlayDrawer.draw(canvas)
    canvas.restoreToCount(save)
  }
}
