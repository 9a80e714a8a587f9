/*
 * Pairs each element of the wrapped iterator with its zero-based position, and checks that
 * position with checkIndexOverflow before the element is fetched.
 */
package unnamed

internal class IndexedIterator<out T>(iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0
    private val iterator = iterator
    public override operator fun hasNext(): Boolean = iterator.hasNext()
    public override operator fun next(): IndexedValue<T> {
        val result = checkIndexOverflow(index++)
        return IndexedValue(result, iterator.next())
    }
}
