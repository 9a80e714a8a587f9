package unnamed

/**
 * A text whose "*{first||last}*" segment was replaced by its first option, with both options.
 */
data class ParsedSegment(
    val text: String,
    val firstPart: String,
    val lastPart: String
)
