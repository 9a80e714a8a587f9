/*
 * Returns the packed Long it is given unchanged.
 */
package unnamed

inline fun identity(packedValue: Long): Long = packedValue
