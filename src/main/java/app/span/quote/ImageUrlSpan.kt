package app.span.quote

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/** An inline markdown image: draws [drawable] and keeps the image's address and alt text. */
class ImageUrlSpan(
  drawable: Drawable,
  val imageUrl: String,
  val altText: String? = null,
) : ImageSpan(drawable)
