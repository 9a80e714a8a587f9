package unnamed

/** A list read by index, as ReadOnlyCollectionKt's iterators read it (written from them). */
interface ReadOnlyList<T> {
    fun size(): Int

    fun get(index: Int): T

    /** The element at [index] as an Int, for the Int iterator. */
    fun getAt(index: Int): Int
}
