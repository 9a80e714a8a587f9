package unnamed

/** Wraps this Iterator into an IndexedIterator. */
fun <T> Iterator<T>.withIndex(): Iterator<IndexedValue<T>> = IndexedIterator(this)
