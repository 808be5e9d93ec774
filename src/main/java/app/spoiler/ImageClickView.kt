package app.spoiler

/** A view that takes the taps on the images of the markdown text it hosts. */
interface ImageClickView {
  /** Whether image taps are passed to [onImageClick]. */
  val imagePressEnabled: Boolean

  /** An image with address [url] and alt text [alt] was tapped. */
  fun onImageClick(url: String, alt: String?)
}
