package unnamed

import androidx.compose.ui.unit.LayoutDirection

@Immutable
@JvmInline
value class PackedInsets(private val packedValue: Long) {
    val startRes: Int get() = unpack(packedValue, 0)
    val top: Int get() = unpack(packedValue, 1)
    val endRes: Int get() = unpack(packedValue, 2)
    val bottom: Int get() = unpack(packedValue, 3)
    /**
     * Bit 63 is the sign bit, so aware values are negative Longs; read it only through this mask.
     */
    val isLayoutDirectionAware: Boolean get() = (packedValue and OptionalBit) != 0L

    /**
     * When direction-aware and right-to-left, start sits on the right, so left comes from end.
     */
    fun getLeft(layoutDirection: LayoutDirection): Int =
        if (isLayoutDirectionAware && layoutDirection != LayoutDirection.Ltr) endRes else startRes

    fun getRight(layoutDirection: LayoutDirection): Int =
        if (isLayoutDirectionAware && layoutDirection != LayoutDirection.Ltr) startRes else endRes

    companion object {

        val Zero = packedInsetsOf(0)

        fun pack(
            start: Int,
            top: Int,
            end: Int,
            bottom: Int,
            isLayoutDirectionAware: Boolean
        ): Long {
            // Components occupy bits 0-14, 15-29, 30-44 and 45-59; bits 60-62 stay unused and bit
            // 63 holds the direction flag.
            return packBits(start, 0) or
                    packBits(top, 1) or
                    packBits(end, 2) or
                    packBits(bottom, 3) or
                    (if (isLayoutDirectionAware) OptionalBit else 0L)
        }

        /**
         * Values outside 0..32767 wrap silently: -1 is stored as 32767 and 32768 as 0.
         */
        private fun packBits(value: Int, idx: Int): Long {
            // Masking the passed value to ensure it doesn't overflow its bit allocation.
            val bitsValue = value.toLong() and Bits
            // Shifting the masked value to its allocated position.
            return bitsValue shl (idx * BitsPerComponent)
        }

        /**
         * The signed shift can copy bit 63 into high bits, but the mask then drops them, so
         * results stay within 0..32767.
         */
        private fun unpack(packedValue: Long, idx: Int): Int {
            // Shifting the bits to the right to move our bits into the lowest 15 bits position.
            val bitsValue = (packedValue shr (idx * BitsPerComponent)).toInt()
            // Masking the value to isolate only the lowest 15 bits.
            return bitsValue and Bits.toInt()
        }
    }
}

/**
 * Four integers and a boolean are packed into a single 64-bit value. Each integer is allocated
 * 15 bits, giving a range of 0 to 32767; the highest bit marks the value as layout direction aware.
 */
private const val BitsPerComponent = 15 // Number of bits used to store each integer
private const val Bits = (1L shl BitsPerComponent) - 1L // Mask for extracting 15 bits
private const val OptionalBit = 1L shl 63 // Mask for the layout direction aware bit
