/*
 * Computes the Duration between two time positions measured from a common origin as Long counts of
 * a unit. Long.MAX_VALUE and Long.MIN_VALUE stand for infinite positions. An overflowing
 * subtraction gives a split exact result or a signed infinity instead of a wrapped value.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The sign of origin picks negative or positive infinity; zero counts as positive.
 */
internal fun infiniteOf(origin: Long): Duration =
    if (origin < 0) -Duration.INFINITE else Duration.INFINITE

internal fun subtractSaturating(origin1: Long, origin2: Long, unit: DurationUnit): Duration {
    val difference = origin1 - origin2
    // The subtraction overflowed
    if (((difference xor origin1) and (difference xor origin2).inv()) < 0L) {
        // For units finer than milliseconds, both values are split into whole milliseconds and a
        // remainder, so each part subtracts without overflow and the two Durations are summed.
        if (unit < DurationUnit.MILLISECONDS) {
            val conversionRatio = convertDurationUnit(1L, DurationUnit.MILLISECONDS, unit)
            val millisDifference = origin1 / conversionRatio - origin2 / conversionRatio
            val remainderDifference = origin1 % conversionRatio - origin2 % conversionRatio
            return millisDifference.toDuration(DurationUnit.MILLISECONDS) + remainderDifference.toDuration(unit)
        }
        // The wrapped difference has the wrong sign, so negating its infinity gives the infinity
        // with the true sign.
        return -infiniteOf(difference)
    }
    return difference.toDuration(unit)
}

/** Returns the difference between the origin-relative time positions [origin1] and [origin2]. */
internal fun differenceBetween(origin1: Long, origin2: Long, unit: DurationUnit): Duration =
    when {
        // A saturated origin (Long.MAX_VALUE or Long.MIN_VALUE) stands for an infinite position
        ((origin2 - 1L) or 1L) == Long.MAX_VALUE -> when {
            (origin1 == origin2) -> Duration.ZERO
            else -> -infiniteOf(origin2)
        }
        ((origin1 - 1L) or 1L) == Long.MAX_VALUE -> infiniteOf(origin1)
        else -> subtractSaturating(origin1, origin2, unit)
    }
