/*
 * Treats Int and Long bits as unsigned numbers for comparison, conversion to Double and
 * formatting.
 */
package unnamed

/**
 * Flipping the sign bit maps unsigned order onto signed order: -1 becomes Int.MAX_VALUE and
 * compares above 1.
 */
public fun compareUInt(v1: Int, v2: Int): Int =
    (v1 xor Int.MIN_VALUE).compareTo(v2 xor Int.MIN_VALUE)

public fun compareULong(v1: Long, v2: Long): Int =
    (v1 xor Long.MIN_VALUE).compareTo(v2 xor Long.MIN_VALUE)

/**
 * The upper 53 bits convert exactly and the low 11 bits are added back.
 */
public fun ulongToDouble(value: Long): Double = (value ushr 11).toDouble() * 2048 + (value and 0x7ff)

public fun ulongToString(value: Long, base: Int): String {
    if (value >= 0) return value.toString(base)

    val quotient =
        ((value ushr 1) / base.toLong()) shl 1 // unsigned divide by 2, then signed divide by base, then unsigned multiply by 2
    // rem stays below 2 * base, so at most one correction step is needed.
    val rem = value - quotient * base

    return if (rem >= base) {
        (quotient + 1).toString(base) + (rem - base).toString(base)
    } else {
        quotient.toString(base) + rem.toString(base)
    }
}
