package app.spoiler

/**
 * Options and labels for the text selection menu.
 */
data class SelectionMenuConfig(
    /** Show the "Copy as Markdown" action. */
    val copyAsMarkdown: Boolean = true,
    /** Show the copy image URL action. */
    val copyImageUrl: Boolean = true,
    val copyLabel: String = "",
    val copyAsMarkdownLabel: String = "",
    val copyImageUrlLabel: String = "",
    val copyImageUrlsLabel: String = "",
    /** Plural templates for the copy image URL label. */
    val copyImageUrlPluralTemplates: List<String> = emptyList(),
)
