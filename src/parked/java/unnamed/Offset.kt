package unnamed

import kotlin.math.sqrt

/**
 * A 2D point packed into one Long: the raw bits of [x] in the upper 32 bits
 * and the raw bits of [y] in the lower 32 bits.
 */
@Immutable
@kotlin.jvm.JvmInline
value class Offset(val packedValue: Long) {

    /** Horizontal component, read from the upper 32 bits. */
    val x: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    /** Vertical component, read from the lower 32 bits. */
    val y: Float
        get() = Float.fromBits((packedValue and 0xffffffffL).toInt())

    /**
     * y is masked to 32 bits because toLong sign-extends, so a negative y would otherwise fill the
     * upper half and overwrite x.
     */
    fun copy(x: Float = this.x, y: Float = this.y): Offset =
        Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))

    /**
     * Distance from the origin.
     */
    fun getDistance(): Float {
        // Locals unpack each component once instead of on every use.
        val x = this.x
        val y = this.y
        // This is the Euclidean length: for example, (3, 4) gives 5.
        return sqrt(x * x + y * y)
    }

    /**
     * Square of the distance from the origin, without taking the square root.
     */
    fun getDistanceSquared(): Float {
        val x = this.x
        val y = this.y
        // Cheaper than getDistance when only comparing lengths: (3, 4) gives 25.
        return x * x + y * y
    }

    /**
     * Scales both components by [operand].
     *
     * @param operand The number to multiply the components of the [Offset] by
     */
    operator fun times(operand: Float): Offset {
        val x = this.x * operand
        val y = this.y * operand
        return Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
    }

    /**
     * Divides both components by [operand].
     *
     * @param operand The number to divide the components of the [Offset] by
     */
    operator fun div(operand: Float): Offset {
        // With float division, a zero operand yields infinite or NaN components and never throws.
        val x = this.x / operand
        val y = this.y / operand
        return Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
    }

    /**
     * Subtracts the components of [other] from the components of this offset.
     *
     * @param other The other [Offset] object to subtract from this [Offset].
     */
    operator fun minus(other: Offset): Offset {
        val x = this.x - other.x
        val y = this.y - other.y
        return Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
    }

    /**
     * Adds the components of [other] to the components of this offset.
     *
     * @param other The other [Offset] object to add to this [Offset].
     */
    operator fun plus(other: Offset): Offset {
        val x = this.x + other.x
        val y = this.y + other.y
        // Components add independently: (1, 2) plus (3, -1) gives (4, 1).
        return Offset((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
    }

    // Both components NaN (sign bits ignored) means the offset was never set.
    override fun toString(): String =
        if ((packedValue and 0x7fffffff7fffffffL) != 9205357640488583168L) {
            "Offset(" + x.toStringAsFixed(1) + ", " + y.toStringAsFixed(1) + ")"
        } else {
            "Offset.Unspecified"
        }

    companion object {
        /**
         * An offset with both components zero.
         */
        val Zero = Offset(0L)

        /**
         * An offset with both components positive infinity.
         */
        val Infinite = Offset(9187343241974906880L)

        /**
         * An offset with both components NaN, marking a value that wasn't set.
         */
        val Unspecified = Offset(9205357640488583168L)
    }
}
