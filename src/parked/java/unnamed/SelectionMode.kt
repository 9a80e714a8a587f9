package unnamed

/**
 * An inline mode value backed by an [Int]: [FIRST] wraps 0 and [SECOND] wraps 1.
 */
@ScopeMarker
@JvmInline
value class SelectionMode(val id: Int) {
    companion object {
        /**
         * Equality is by id alone, so any SelectionMode(0) equals FIRST.
         */
        val FIRST = SelectionMode(0)
        val SECOND = SelectionMode(1)
    }
}
