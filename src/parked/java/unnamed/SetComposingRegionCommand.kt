package unnamed

/**
 * Marks the text between [start] and [end] for composition. [start] and [end] may be in any order.
 * If either range is out of bounds of [0, buffer.length], then each will be constrained in those
 * bounds.
 *
 * If there was already a composition region marked, the new region will replace it.
 *
 * If [start] == [end], then the composition region will be canceled.
 *
 * @see [EditingBuffer.setComposition].
 */
class SetComposingRegionCommand(val start: Int, val end: Int) : EditCommand {
    override fun applyTo(buffer: EditingBuffer) {
        // Any existing composition is cancelled first, so equal bounds leave no composition.
        if (buffer.hasComposition()) buffer.cancelComposition()
        // Bounds are clamped to [0, length]. On a 10-character buffer, start -3 and end 20 become
        // 0 and 10.
        val s = start.coerceIn(0, buffer.length)
        val e = end.coerceIn(0, buffer.length)
        if (s != e) {
            // Reversed bounds are swapped, so (7, 2) marks 2 to 7.
            if (s < e) buffer.setComposition(s, e)
            else buffer.setComposition(e, s)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetComposingRegionCommand) return false

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start
        result = 31 * result + end
        return result
    }

    override fun toString(): String =
        "SetComposingRegionCommand(start=$start, end=$end)"
}
