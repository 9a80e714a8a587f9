package unnamed

object FlagsUtil {

    @JvmField
    val LOCK = Any()

    // In every 3-bit group the middle bit becomes the OR of the two upper bits
    // and the top bit their AND; the lowest bit is kept.
    @JvmStatic
    fun shuffleBits(flags: Int): Int {
        // Example: 4 (0b100) becomes 2 (0b010). Bits 30 and 31 pass through unchanged.
        val firstBits = flags and 0x12492492
        val secondBits = flags and 0x24924924
        return (flags and 0xC9249249.toInt()) or ((secondBits shr 1) or firstBits) or
            ((firstBits shl 1) and secondBits)
    }
}
