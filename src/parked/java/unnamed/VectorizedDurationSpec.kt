/*
 * Drives a multi-component animation by running a separate FloatSpec per component index and
 * writing each result into a cached output vector. Value, velocity and end-velocity results each
 * have their own vector, created on the first call from that call's argument and reused
 * afterwards, so every call returns the same instance with its contents overwritten. Callers that
 * keep a result across calls see it change.
 */
package unnamed

/**
 * Animates every component of a vector on its own, with the [FloatSpec] that [anims]
 * provides for that component's index.
 */
public class VectorizedDurationSpec<V : qa>(
        private val anims: ItemProvider2
) : VectorizedAnimationSpec2<V> {


    /**
     * Filled by getValueFromNanos; its size is fixed by the initialValue of the first call.
     */
    private var valueVector: V? = null

    private var velocityVector: V? = null

    private var endVelocityVector: V? = null

    /**
     * Uses the one given FloatSpec for every index.
     */
    public constructor(anim: FloatSpec) : this(
        object : ItemProvider2 {
            override fun get(index: Int): FloatSpec = anim
        }
    )

    /**
     * [getDurationNanos] is the longest duration among all components.
     */
    override fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long {
    	// Starting at 0 means a vector with no components reports 0; with components taking 300 ms
    	// and 500 ms, the result is 500 ms in nanos.
    	var maxDuration: Long = 0
    	
        for (index in 0 until initialValue.b()) {
            val duration = anims.get(index).getDurationNanos(
                initialValue.a(index),
                targetValue.a(index),
                initialVelocity.a(index)
            )
            if (duration > maxDuration) {
                maxDuration = duration
            }
        }

        return maxDuration
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        if (valueVector == null) {
            valueVector = VectorFactory.newInstance(initialValue)
        }

        // The local copy of the field lets the loop use it as non-null.
        val valueVector = valueVector!!
        val size = valueVector.b()
        for (index in 0 until size) {
            valueVector.e(
                index,
                anims.get(index)
                    .getValueFromNanos(
                        playTimeNanos,
                        initialValue.a(index),
                        targetValue.a(index),
                        initialVelocity.a(index)
                    )
            )
        }
        return valueVector
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        if (velocityVector == null) {
            // Sized from initialVelocity rather than initialValue.
            velocityVector = VectorFactory.newInstance(initialVelocity)
        }

        val velocityVector = velocityVector!!
        val b = velocityVector.b()
        for (index in 0 until b) {
            velocityVector.e(
                index,
                anims.get(index)
                    .getVelocityFromNanos(
                        playTimeNanos,
                        initialValue.a(index),
                        targetValue.a(index),
                        initialVelocity.a(index)
                    ),
            )
        }
        return velocityVector
    }

    override fun getEndVelocity(initialValue: V, targetValue: V, initialVelocity: V): V {
        if (endVelocityVector == null) {
            // Like velocityVector, created once from the first initialVelocity and overwritten on
            // every call.
            endVelocityVector = VectorFactory.newInstance(initialVelocity)
        }
        val endVelocityVector = endVelocityVector!!
        val b = endVelocityVector.b()
        for (index in 0 until b) {
            endVelocityVector.e(
                index,
                anims.get(index).getEndVelocity(
                        initialValue.a(index),
                        targetValue.a(index),
                        initialVelocity.a(index)
                )
            )
        }
        return endVelocityVector
    }
}
