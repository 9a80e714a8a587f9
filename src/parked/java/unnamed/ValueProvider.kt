package unnamed

/**
 * Interface for providing T.
 */
fun interface ValueProvider<out T> {
    /**
     * As a fun interface, a lambda can serve as an implementation.
     */
    fun get(): T
}
