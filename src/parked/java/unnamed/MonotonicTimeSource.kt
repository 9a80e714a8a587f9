/*
 * Measures time as nanoseconds elapsed since this object was initialized, using System.nanoTime,
 * and wraps those readings as ValueTimeMark objects. The readings are offsets from startNanos, so
 * they are comparable only within one process.
 */
package unnamed

import kotlin.time.Duration
import kotlin.time.DurationUnit

object MonotonicTimeSource {
    private val startNanos = System.nanoTime()

    fun elapsedBetween(one: Long, another: Long): Duration =
        differenceBetween(one, another, DurationUnit.NANOSECONDS)

    fun markNow(): TimeSource.Monotonic.ValueTimeMark =
        TimeSource.Monotonic.ValueTimeMark(elapsedNanos())

    fun elapsedNanos(): Long = System.nanoTime() - startNanos

    override fun toString(): String = "TimeSource(System.nanoTime())"
}
