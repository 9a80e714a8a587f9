/*
 * Multiplies two sizes packed as two floats in a Long, one component at a time: high 32 bits by
 * high and low by low. It then repacks the two products.
 */
package unnamed

fun Long.multiplyPacked(scaleFactor: Long): Long {
    val newX = Float.fromBits((this shr 32).toInt()) * Float.fromBits((scaleFactor shr 32).toInt())
    val newY = Float.fromBits((this and 0xffffffffL).toInt()) *
        Float.fromBits((scaleFactor and 0xffffffffL).toInt())
    return PackedSizes.fromPacked(
        (newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xffffffffL)
    )
}

inline fun Long.multiplyPackedSwapped(size: Long): Long = size.multiplyPacked(this)
