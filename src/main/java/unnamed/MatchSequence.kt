package unnamed

/**
 * Yields the ranges between matches, like a split: the text before each match, then the remainder.
 * With limit > 0, at most limit ranges are produced.
 */
internal class MatchSequence(
        private val input: CharSequence,
        private val startIndex: Int,
        private val limit: Int,
        private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        /** -1 for unknown, 0 for done, 1 for continue */
        var state = -1
        var nextStart = startIndex.coerceIn(0, input.length)
        var currentStartIndex = nextStart
        var nextItem: IntRange? = null
        var matchCount = 0

        private fun calcNext() {
            if (currentStartIndex < 0) {
                state = 0
                nextItem = null
            } else {
                // After an empty match at the end, currentStartIndex can pass the input length;
                // the remainder is then emitted as the last range.
                if (limit > 0 && ++matchCount >= limit || currentStartIndex > input.length) {
                    nextItem = nextStart..input.lastIndex
                    // Clear search position to allow iterator to finish
                    currentStartIndex = -1
                } else {
                    val match = getNextMatch(input, currentStartIndex)
                    if (match == null) {
                        nextItem = nextStart..input.lastIndex
                        // Clear search position to allow iterator to finish
                        currentStartIndex = -1
                    } else {
                        // For "a,b" with match (1, 1) this yields 0 until 1 and resumes at 2.
                        val (index, length) = match
                        nextItem = nextStart until index
                        nextStart = index + length
                        // Ensure at least for each iteration of search, at least one character is consumed
                        // Ensures search progress even when matches are empty
                        currentStartIndex = nextStart + if (length == 0) 1 else 0
                    }
                }
                state = 1
            }
        }

        override fun next(): IntRange {
            // One item is cached between calls, so repeated hasNext calls never advance the
            // search.
            if (state == -1) {
                calcNext()
            }
            if (state == 0) {
                throw NoSuchElementException()
            }
            val result = nextItem as IntRange
            nextItem = null
            state = -1
            return result
        }

        override fun hasNext(): Boolean {
            if (state == -1) {
                calcNext()
            }
            return state == 1
        }
    }
}
