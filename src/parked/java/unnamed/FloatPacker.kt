package unnamed

@JvmInline
@ScopeMarker
value class FloatPacker(val packedValue: Long) {

    companion object {
        // First float in the upper 32 bits, second float in the lower 32 bits
        fun packFloats(first: Float, second: Float): FloatPacker {
            // Working from raw bits keeps NaN payloads intact. The mask below stops sign extension
            // of the second value from overwriting the upper half.
            val firstBits = first.toRawBits().toLong()
            return FloatPacker((second.toRawBits().toLong() and 0xffffffffL) or (firstBits shl 32))
        }
    }
}
