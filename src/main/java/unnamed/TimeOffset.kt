package unnamed

/**
 * Stores the offset scaled by the type, e.g. 1500 with value 2 stores 3000.
 */
@JvmInline
value class TimeOffset(val value: Long) {

    // the stored value is the offset in millis scaled by the offset type
    constructor(offsetMillis: Int, offsetType: OffsetType = OffsetType.Default) :
        this((offsetMillis * offsetType.value).toLong())
}
