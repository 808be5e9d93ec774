package detectors

import android.text.Spannable
import android.text.Spanned
import android.text.style.URLSpan
import detection.Detector

/** Turns URLs typed into the text into links, kept apart from the links the user set. */
class AutoLinkDetector : Detector {
  /** A link found in the text. */
  class AutoLinkSpan(url: String) : URLSpan(url)

  /** Checks the words touching the change again: old auto links there go, URLs outside other links get new ones. */
  override fun detect(spannable: Spannable, text: String, start: Int, count: Int) {
    var wordStart = start.coerceIn(0, text.length)
    var wordEnd = (start + count).coerceIn(wordStart, text.length)
    while (wordStart > 0 && !text[wordStart - 1].isWhitespace()) wordStart--
    while (wordEnd < text.length && !text[wordEnd].isWhitespace()) wordEnd++
    removeAutoLinks(spannable, wordStart, wordEnd)
    for (match in URL.findAll(text.substring(wordStart, wordEnd))) {
      val from = wordStart + match.range.first
      val to = wordStart + match.range.last + 1
      // Skips URLs where a link that is not an auto link lies.
      if (spannable.getSpans(from, to, URLSpan::class.java).any { it !is AutoLinkSpan }) continue
      spannable.setSpan(AutoLinkSpan(match.value), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
  }

  /** Removes the auto links touching [start, end]. */
  fun removeAutoLinks(spannable: Spannable, start: Int, end: Int) {
    spannable.getSpans(start, end, AutoLinkSpan::class.java).forEach { spannable.removeSpan(it) }
  }

  private companion object {
    val URL = Regex("""(?:https?://|www\.)\S+""")
  }
}
