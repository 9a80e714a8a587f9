/*
 * Null-tolerant infix equality for primitive arrays through Arrays.equals. Two nulls are equal,
 * one null is not, and otherwise elements are compared in order.
 */
package unnamed

import java.util.Arrays

infix fun ShortArray?.shortArrayEquals(other: ShortArray?): Boolean {
    return Arrays.equals(this, other)
}

infix fun IntArray?.intArrayEquals(other: IntArray?): Boolean {
    return Arrays.equals(this, other)
}

infix fun ByteArray?.byteArrayEquals(other: ByteArray?): Boolean {
    return Arrays.equals(this, other)
}

infix fun LongArray?.longArrayEquals(other: LongArray?): Boolean {
    return Arrays.equals(this, other)
}
