/*
 * A list iterator over one element, where next and previous both return it after bounds checks,
 * moving index forward or back.
 */
package unnamed

internal class SingleElementIterator<E>(element: E, index: Int) : IndexedListIterator<E>(index, 1) {
    private val element = element
    public override fun next(): E {
        checkHasNext()
        index = index + 1
        return element
    }

    public override fun previous(): E {
        checkHasPrevious()
        index = index - 1
        return element
    }
}
