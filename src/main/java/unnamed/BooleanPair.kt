/*
 * Immutable holder of two Boolean values, first and second.
 */
package unnamed

class BooleanPair(
    val first: Boolean,
    val second: Boolean,
)
