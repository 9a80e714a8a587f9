/*
 * Orders values that pack a float with two flags. The primary flag decides first. If either float
 * is negative, float order decides. Otherwise the secondary flag decides before the floats are
 * compared.
 */
package unnamed

import kotlin.math.min
import kotlin.math.sign

private const val Flag1Bit = 1L
private const val Flag2Bit = 2L

// The high 32 bits hold a float, bits 0 and 1 hold two flags.
@ScopeMarker
@JvmInline
value class PackedFloatFlags(val packedValue: Long) {

    val highFloat: Float
        get() = Float.fromBits((packedValue shr 32).toInt())

    val isSecondaryFlag: Boolean
        get() = (packedValue and Flag2Bit) != 0L

    val isPrimaryFlag: Boolean
        get() = (packedValue and Flag1Bit) != 0L

    fun compare(
        other: PackedFloatFlags,
    ): Int {
        val firstFlag = isPrimaryFlag
        val secondFlag = other.isPrimaryFlag
        if (firstFlag != secondFlag) {
            return if (firstFlag) -1 else 1
        }

        val diff = (highFloat - other.highFloat).sign.toInt()
        // For example, take equal primary flags with floats 3f and -1f: the minimum is negative,
        // so the result is 1 whatever the secondary flags are.
        if (min(highFloat, other.highFloat) < 0f) return diff

        val firstSecondary = isSecondaryFlag
        val secondSecondary = other.isSecondaryFlag
        if (firstSecondary != secondSecondary) {
            return if (firstSecondary) -1 else 1
        }

        return diff
    }
}
