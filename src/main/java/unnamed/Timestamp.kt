package unnamed

/**
 * Epoch milliseconds of this text read with the pattern, or 0 when it does not match.
 */
fun String.toTimestamp(pattern: String): Long = Clock3.parseTimestamp(this, pattern)
