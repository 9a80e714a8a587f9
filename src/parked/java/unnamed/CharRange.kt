/*
 * Defines an inclusive, step-one Char range in which every empty range is equal to every other.
 */
package unnamed

/**
 * A range of values of type `Char`.
 */
class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {

    companion object {
        /**
         * Start is above end, so EMPTY.isEmpty() is true.
         */
        val EMPTY = CharRange(1.toChar(), 0.toChar())
    }

    override fun isEmpty(): Boolean = first.compareTo(last) > 0

    override fun equals(other: Any?): Boolean =
        other is CharRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * Every empty range hashes to -1, which matches equals.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"
}
