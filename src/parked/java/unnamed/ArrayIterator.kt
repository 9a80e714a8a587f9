/*
 * Walks an array in both directions using the inherited cursor: next reads and then advances,
 * previous steps back and then reads, so next followed by previous returns the same element twice.
 */
package unnamed

class ArrayIterator<out T>(val array: Array<out T>, index: Int, size: Int) : IndexedListIterator<T>(index, size) {

    override fun next(): T {
        if (!hasNext()) {
            throw NoSuchElementException()
        } else {
            return array[index()].apply {
                setIndex(index() + 1)
            }
        }
    }

    override fun previous(): T {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        } else {
            setIndex(index() - 1)
            return array[index()]
        }
    }
}
