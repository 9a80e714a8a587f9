/*
 * Passes a millisecond count unchanged to ValueFactory.create and returns its result.
 */
package unnamed

fun fromMillis(value: Long) = ValueFactory.create(value)
