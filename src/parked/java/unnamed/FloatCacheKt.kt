/*
 * Top-level shared FloatArray of 91 entries, all zero until written.
 */
package unnamed

val cache = FloatArray(91)
