package unnamed

class FloatSpringSpec(
    val dampingRatio: Float = 1f,
    val stiffness: Float = 1500f,
    val visibilityThreshold: Float = 0.01f
) : FloatAnimationSpec {
    private val simulation = SpringSimulation(1f).apply {
        setDampingRatio(this@FloatSpringSpec.dampingRatio)
        setStiffness(this@FloatSpringSpec.stiffness)
    }

    /**
     * The estimated duration of the [FloatSpringSpec] in nanoseconds.
     */
    override fun getDurationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long {
        // min holds the stiffness and max the damping ratio, passed to the estimate in that order.
        val min = simulation.getStiffness()
        val max = simulation.getDampingRatio()
        val norm = visibilityThreshold
        // Deltas are measured in thresholds: a 1f gap with threshold 0.01f becomes 100.
        val deltaValue = (initialValue - targetValue) / norm
        val deltaVelocity = initialVelocity / norm
        val duration = SpringEstimation.estimateAnimationDurationMillis(
            min,
            max,
            deltaVelocity,
            deltaValue,
            1f
        )
        // The estimate is in milliseconds: 350 ms becomes 350_000_000 ns.
        return duration * 1_000_000L
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        // Integer division drops sub-millisecond time: 1_999_999 ns becomes 1 ms.
        val playtime = playTimeNanos / 1_000_000L
        // The simulation is shared between calls, so the target is set again before every update.
        simulation.setFinalPosition(targetValue)
        // The value is packed into the upper 32 bits
        return Float.fromBits((simulation.updateValues(initialValue, initialVelocity, playtime) shr 32).toInt())
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        val playtime = playTimeNanos / 1_000_000L
        simulation.setFinalPosition(targetValue)
        // The velocity is packed into the lower 32 bits
        return Float.fromBits((simulation.updateValues(initialValue, initialVelocity, playtime) and 0xFFFFFFFFL).toInt())
    }

    /**
     * The end velocity of the spring animation.
     */
    override fun getEndVelocity(initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
        // The end velocity of a spring is always reported as 0f.
        return 0f
    }
}
