/*
 * Describes a tween animation over vectors. Value and velocity at a given play time come from a
 * VectorizedDurationSpec that wraps a TweenSpec with the same duration, delay and easing. Duration
 * and delay are reported directly.
 */
package unnamed

class TweenAnimationSpec<V : AnimationVector>(
    private val durationMillis: Int,
    private val delayMillis: Int,
    val easing: FractionMapper
) : VectorizedFiniteAnimationSpec<V> {
    // value and velocity calculations are delegated to this spec
    val vectorizedSpec =
        VectorizedDurationSpec<V>(
            TweenSpec(durationMillis, delayMillis, easing)
        )

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V =
        vectorizedSpec.getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V = vectorizedSpec.getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)

    /**
     * Reports the stored constructor values, not values read from vectorizedSpec.
     */
    override fun getDurationMillis(): Int = durationMillis

    override fun getDelayMillis(): Int = delayMillis
}
