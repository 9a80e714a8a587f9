/*
 * Holds one internal BooleanState shared as a default, starting at false.
 */
package unnamed

internal val defaultInstance = BooleanState(false)
