package unnamed

/**
 * Creates an instance of [IndexedEntry].
 *
 * @return Returns the new instance of [IndexedEntry].
 */
internal fun createIndexedValue(index: Int): Any {
    // The return type is Any, so callers must cast to IndexedEntry.
    return IndexedEntry(index)
}
