/*
 * Tracks a current value over a stack of the values it replaced, so that undo steps back and clear
 * returns to the root. Every change goes through the open setCurrent. The list helpers move or
 * delete index ranges.
 */
package unnamed

abstract class UndoHistory<T>(private val root: T) : History<T> {

    private var currentNode = root
    private val stack = ArrayList<T>()

    override val current: T get() = currentNode

    final override fun clear() {
        stack.clear()
        setCurrent(root)
        onCleared()
    }

    override fun push(newHead: T) {
        stack.add(current)
        setCurrent(newHead)
    }

    override fun undo() {
        // An empty stack makes removeLast throw NoSuchElementException.
        setCurrent(stack.removeLast())
    }

    abstract fun onCleared()

    fun getRoot(): T = root

    open fun setCurrent(c: T) {
        currentNode = c
    }

    fun MutableList<T>.moveRange(fromIndex: Int, toIndex: Int, length: Int) {
        // A forward move subtracts the moved length, so moving [a,b,c,d,e] from 0 to 5 with length
        // 2 inserts at 3 and gives [c,d,e,a,b].
        val insertionIndex = if (fromIndex > toIndex) toIndex else toIndex - length
        if (length == 1 && fromIndex != (toIndex + 1) && fromIndex != (toIndex - 1)) {
            removeAt(fromIndex).also { add(insertionIndex, it) }
            return
        }

        when {
            // Neighbouring single items are swapped in place.
            length == 1 -> this[fromIndex] = set(toIndex, get(fromIndex))
            else -> subList(fromIndex, fromIndex + length).apply {
                // The chunk is copied first, because clearing the view also empties it.
                val chunk = toList()
                clear()
                this@moveRange.addAll(insertionIndex, chunk)
            }
        }
    }

    fun MutableList<T>.removeRange(fromIndex: Int, length: Int) {
        if (length == 1) {
            removeAt(fromIndex)
        } else {
            val range = fromIndex..(fromIndex + length - 1)
            val subList = subList(range.first, range.last + 1)
            subList.clear()
        }
    }
}
