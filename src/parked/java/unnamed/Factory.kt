/*
 * Passes IntHolder creation with the given size to IntHolderFactory.
 */
package unnamed

object Factory {
    fun create(size: Int): IntHolder {
        return IntHolderFactory.create(size)
    }
}
