package unnamed

/** The list's item at the position, or null outside the list. */
fun <T> List<T>.itemAt(position: Int): T? = getOrNull(position)
