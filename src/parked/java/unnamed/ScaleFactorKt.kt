/*
 * Computes per-axis ratios dst / src between two packed sizes and returns the larger or smaller.
 */
package unnamed

import kotlin.math.max
import kotlin.math.min

fun computeMaxScale(srcSize: Long, dstSize: Long): Float {
    return maxScaleFactor(srcSize, dstSize)
}

fun computeMinScale(srcSize: Long, dstSize: Long): Float {
    return minScaleFactor(srcSize, dstSize)
}

// Sizes hold two float bit patterns, one in the upper and one in the lower 32 bits
fun maxScaleFactor(srcSize: Long, dstSize: Long): Float {
    // E.g. src 100x50 and dst 200x200 give scaleX 2 and scaleY 4, so max is 4 and min is 2; a zero
    // source side yields Infinity or NaN.
    val scaleX = Float.fromBits((dstSize shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt())
    val scaleY = Float.fromBits((dstSize and 0xFFFFFFFF).toInt()) / Float.fromBits((srcSize and 0xFFFFFFFF).toInt())
    return max(scaleX, scaleY)
}

fun minScaleFactor(srcSize: Long, dstSize: Long): Float {
    val scaleX = Float.fromBits((dstSize shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt())
    val scaleY = Float.fromBits((dstSize and 0xFFFFFFFF).toInt()) / Float.fromBits((srcSize and 0xFFFFFFFF).toInt())
    return min(scaleX, scaleY)
}
