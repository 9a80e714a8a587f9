package unnamed

/**
 * A sequence that skips the first [count] values of the underlying [sequence] and returns the rest.
 */
internal class DropSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int,
) : Sequence<T>, DropTakeSequence<T> {
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    /**
     * Nested drops are merged into one skip count. If the sum overflows Int, for example count
     * Int.MAX_VALUE plus n 1, this sequence is wrapped instead.
     */
    override fun drop(n: Int): Sequence<T> {
        val newCount = count + n
        return if (newCount < 0) DropSequence<T>(this, n) else DropSequence<T>(sequence, newCount)
    }

    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            val iterator = sequence.iterator()
            /**
             * Each iterator keeps its own count and skips lazily, on the first hasNext or next
             * call.
             */
            var dropped = 0

            /** Skips the first [count] elements, or as many of them as available. */
            private fun skipRemaining() {
                while (dropped < count && iterator.hasNext()) {
                    iterator.next()
                    dropped++
                }
            }

            override fun hasNext(): Boolean {
                skipRemaining()
                return iterator.hasNext()
            }

            override fun next(): T {
                skipRemaining()
                return iterator.next()
            }
        }
    }
}
