/*
 * Iterators over a ReadOnlyList that walk indices from zero up to size(), yielding one element per
 * call.
 */
package unnamed

fun <T> ReadOnlyList<T>.asIntIterator(): IntIterator = object : IntIterator() {
    var index = 0
    override fun nextInt(): Int = getAt(index++)
    override fun hasNext(): Boolean = index < size()
}

fun <T> ReadOnlyList<T>.iterator(): Iterator<T> = object : Iterator<T> {
    var index = 0
    override fun hasNext(): Boolean = index < size()
    override fun next(): T = get(index++)
}
