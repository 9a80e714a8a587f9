/*
 * Throws IllegalArgumentException or IllegalStateException with the given message; only
 * requireArgument is typed Nothing.
 */
package unnamed

object Preconditions2 {
    fun throwIllegalArgument(message: String) {
        throw IllegalArgumentException(message)
    }

    fun requireArgument(message: String): Nothing =
        throw IllegalArgumentException(message)

    fun failState(message: String) {
        throw IllegalStateException(message)
    }
}
