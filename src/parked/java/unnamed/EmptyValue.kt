/*
 * A ValueHolder holding null, with one shared instance in EMPTY.
 */
package unnamed

class EmptyValue : ValueHolder<Any>(null) {
    companion object {
        val EMPTY = EmptyValue()
    }
}
