/*
 * Steps from first toward last by step, and returns last exactly once before it stops.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * Iterates over the int elements of an arithmetic progression.
 */
class IntProgressionIterator(first: Int, last: Int, val step: Int) : IntIterator() {
    private val last: Int = last

    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    /**
     * In an empty range, next is parked at last and hasNext is false, so nextInt throws at once.
     * For first 5, last 1, step 1: 5 <= 1 is false.
     */
    private var next: Int = if (hasNext) first else last

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }

    override fun hasNext(): Boolean = hasNext
}
