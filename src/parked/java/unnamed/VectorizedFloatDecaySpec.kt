/*
 * Applies a one-dimensional float decay spec to each component of an animation vector on its own.
 * Results go into vectors created on first use and reused afterwards, so each returned vector is
 * overwritten by the next call to the same method, and callers must copy it to keep it.
 */
package unnamed

import kotlin.math.max

class VectorizedFloatDecaySpec<V : AnimationVector>(
    private val decaySpec: FloatDecaySpec
) : VectorizedAnimationSpec<V> {

    /**
     * Each cache is sized from the first initialValue seen, so later inputs need at least that
     * many components.
     */
    private var valueVector: V? = null
    private var velocityVector: V? = null
    private var targetVector: V? = null
    private val _friction = decaySpec.friction

    override val friction: Float
        get() = _friction

    override fun getVelocity(playTimeNanos: Long, initialValue: V, initialVelocity: V): V {
        if (velocityVector == null) {
            velocityVector = AnimationVectorFactory.newVector(initialValue)
        }
        for (index in 0 until velocityVector!!.size) {
            velocityVector!![index] = decaySpec.getVelocity(
                playTimeNanos,
                initialValue[index],
                initialVelocity[index]
            )
        }
        return velocityVector!!
    }

    override fun getValue(playTimeNanos: Long, initialValue: V, initialVelocity: V): V {
        if (valueVector == null) {
            valueVector = AnimationVectorFactory.newVector(initialValue)
        }
        for (index in 0 until valueVector!!.size) {
            valueVector!![index] = decaySpec.getValue(
                playTimeNanos,
                initialValue[index],
                initialVelocity[index]
            )
        }
        return valueVector!!
    }

    /**
     * The resting value each component decays toward, which needs no play time.
     */
    override fun getTarget(initialValue: V, initialVelocity: V): V {
        if (targetVector == null) {
            targetVector = AnimationVectorFactory.newVector(initialValue)
        }
        for (index in 0 until targetVector!!.size) {
            targetVector!![index] = decaySpec.getTarget(
                initialValue[index],
                initialVelocity[index]
            )
        }
        return targetVector!!
    }

    /**
     * Reuses the velocity cache only for its component count, not for its contents.
     */
    override fun getDurationNanos(initialValue: V, initialVelocity: V): Long {
        if (velocityVector == null) {
            velocityVector = AnimationVectorFactory.newVector(initialValue)
        }
        // Starting at 0 makes a vector with no components give a duration of 0, and otherwise the
        // result is the longest component; e.g. 200ms and 350ms give 350ms.
        var maxDuration = 0L
        for (index in 0 until velocityVector!!.size) {
            maxDuration = max(
                maxDuration,
                decaySpec.getDurationNanos(
                    initialValue[index],
                    initialVelocity[index]
                )
            )
        }
        return maxDuration
    }
}
