/*
 * Single-method converter from a pixel value to dp, usable as a lambda.
 */
package unnamed

fun interface PixelConverter {
    fun toDp(pixels: Float): Float
}
