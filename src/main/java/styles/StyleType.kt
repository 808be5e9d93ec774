package styles

/** Inline styles a run of text can carry; LINK runs also carry a URL. */
enum class StyleType { BOLD, ITALIC, LINK }
