/*
 * Throw helpers typed Nothing, so the compiler treats each call as ending control flow.
 */
package unnamed

inline fun throwIllegalArgument(message: String): Nothing {
    throw IllegalArgumentException(message)
}

inline fun throwIllegalState(message: String): Nothing {
    throw IllegalStateException(message)
}
