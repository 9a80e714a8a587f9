/*
 * Packs two 32-bit values into one Long, with the first in the high half and the second in the low
 * half, and converts such pairs between integer and float-bit forms.
 */
package unnamed

import java.lang.Float.floatToRawIntBits
import java.lang.Float.intBitsToFloat
import kotlin.math.roundToInt

fun packSize(width: Int, height: Int): Long {
    // The low half is masked so a negative height's sign extension cannot overwrite the width. For
    // example, (3, -1) packs to 0x00000003FFFFFFFF.
    return y61.c(width.toLong() shl 32 or (height.toLong() and LONG_LOWER_INT_MASK))
}

// Halves both packed dimensions (arithmetic shift)
fun unpackSize(size: Long): Long {
    // For example, (7, -7) becomes (3, -4), since arithmetic shifts round toward negative
    // infinity.
    return o61.f((size shl Int.SIZE_BITS shr (Int.SIZE_BITS + 1) and LONG_LOWER_INT_MASK) or
            (size shr (Int.SIZE_BITS + 1) shl Int.SIZE_BITS))
}

fun Long.roundSize(): Long {
    // Each half is read as float bits and rounded, so 2.5f and 1.4f become 3 and 1. A NaN half
    // makes roundToInt throw.
    return y61.c(
        (intBitsToFloat((this shr Int.SIZE_BITS).toInt()).roundToInt().toLong() shl Int.SIZE_BITS) or
                (intBitsToFloat((this and LONG_LOWER_INT_MASK).toInt()).roundToInt().toLong() and LONG_LOWER_INT_MASK)
    )
}

const val LONG_LOWER_INT_MASK = 0xFFFFFFFFL

// Converts packed integer dimensions into packed float bits
fun Long.toRawBits(): Long {
    return Nt2.d(
        (floatToRawIntBits((this shr Int.SIZE_BITS).toInt().toFloat()).toLong() shl Int.SIZE_BITS) or
                (floatToRawIntBits((this and LONG_LOWER_INT_MASK).toInt().toFloat()).toLong() and LONG_LOWER_INT_MASK)
    )
}
