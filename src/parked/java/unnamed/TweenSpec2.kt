/*
 * Animates a float from an initial to a target value over a fixed duration, after a delay, shaping
 * progress with an easing function. Velocity is estimated by sampling the value curve one
 * millisecond apart.
 */
package unnamed

internal class TweenSpec2(
    private val durationMillis: Int,
    private val delayMillis: Int,
    private val easing: FractionMapper
) : FloatAnimationSpec {
    /**
     * Millisecond settings converted to nanoseconds, the unit in which every play time arrives.
     */
    private val durationNanos: Long = durationMillis * 1_000_000L
    private val delayNanos: Long = delayMillis * 1_000_000L

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        // Play time before the delay ends counts as 0. For example, with duration 300 ms and delay
        // 100 ms, a play time of 250 ms gives 150 ms and a fraction of 0.5.
        val clampedPlayTime = (playTimeNanos - delayNanos).coerceAtLeast(0)
        val clampedFinishTime = clampedPlayTime.coerceAtMost(durationNanos)
        // A zero duration jumps straight to fraction 1, which also avoids dividing by zero.
        val positionFraction = if (durationMillis == 0) {
            1f
        } else clampedFinishTime.toFloat() / durationNanos.toFloat()

        val easedPositionFraction = easing.transform(positionFraction)
        val startValue = initialValue
        val endValue = targetValue
        return startValue * (1 - easedPositionFraction) + endValue * easedPositionFraction
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        val clampedPlayTime = (playTimeNanos - delayNanos).coerceAtLeast(0).coerceAtMost(
            durationNanos
        )

        // At or before the start of the tween there is no earlier sample, so the caller's velocity
        // is returned.
        if (clampedPlayTime == 0L) {
            return initialVelocity
        }

        // Samples getValueFromNanos at the play time matching clampedPlayTime and 1 ms before it.
        val previousValue = getValueFromNanos(
            playTimeNanos = clampedPlayTime + delayNanos - 1_000_000L,
            initialValue,
            targetValue,
            initialVelocity
        )
        // Because the play time is clamped to the duration, any play time past the end reuses the
        // last millisecond of the tween.
        val nextValue = getValueFromNanos(
            playTimeNanos = clampedPlayTime + delayNanos,
            initialValue,
            targetValue,
            initialVelocity
        )

        // Change over the last millisecond, scaled to units per second
        return ((nextValue - previousValue) * 1000f)
    }

    override fun getDurationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long {
        // The total running time includes the delay, so 300 ms plus a 100 ms delay reports
        // 400,000,000 ns.
        return durationNanos + delayNanos
    }
}
