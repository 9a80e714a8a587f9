/*
 * Adapts a FlingCalculator, built from FlingFriction.get() and the given density, to
 * FloatDecaySpec. Each method passes the start velocity to the calculator, converting nanosecond
 * play time to whole milliseconds on the way in and millisecond durations back to nanoseconds on
 * the way out.
 */
package unnamed

class DecayFloatSpec(density : DensityConverter) : FloatDecaySpec {
    val decay = FlingCalculator(friction = FlingFriction.get(),density = density)
    override fun absVelocityThreshold(): Float = 0f
    override fun distanceFromNanos(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float {
        // Integer division truncates, so 2_999_999 ns becomes 2 ms.
        val playTime = playTimeNanos / 1_000_000L
        val fl = decay.getFlingInfo(initialVelocity)
        return fl.distanceAt(playTime)
    }
    override fun durationNanos(initialValue: Float, initialVelocity: Float): Long {
        return decay.getDuration(initialVelocity) * 1_000_000L
    }
    override fun targetValue(initialValue: Float, initialVelocity: Float): Float {
        // The sign comes from the velocity: a distance of 10 at velocity -3 from 5 gives -5, and a
        // velocity of 0 returns the start value.
        val delta = Math.signum(initialVelocity) * decay.getDistance(initialVelocity)
        return initialValue + delta
    }
    override fun valueFromNanos(playTimeNanos: Long, initialValue: Float, initialVelocity: Float): Float {
        val playTime = playTimeNanos / 1_000_000L
        return initialValue + decay.getFlingInfo(initialVelocity).valueAt(playTime)
    }
    fun distanceForVelocity(startVelocity: Float): Float{
        return Math.signum(startVelocity) * decay.getDistance(startVelocity)
    }
}
