package styles

/** One inline style over [start, end) of the text; url is set for LINK spans. */
data class StyleSpan(val type: StyleType, val start: Int, val end: Int, val url: String? = null)
