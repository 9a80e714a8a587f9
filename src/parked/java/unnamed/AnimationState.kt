package unnamed

/**
 * The frame and finish times default to Long.MIN_VALUE when not given.
 */
class AnimationState<T, V : AnimationVector>(
    val typeConverter: TypeConverter<T, V>,
    initialValue: T,
    initialVelocityVector: V? = null,
    lastFrameTimeNanos: Long = Long.MIN_VALUE,
    finishedTimeNanos: Long = Long.MIN_VALUE,
    isRunning: Boolean = false
) : ValueHolder<T> {

    /**
     * Only the value lives in this state holder, while velocity and timing are plain fields.
     */
    private val valueState = mutableStateOf(initialValue)

    /**
     * Current velocity vector of the animation.
     */
    private var velocityVector: V =
        initialVelocityVector?.let { AnimationVectorFactory.copyOf(initialVelocityVector) }
            ?: createVectorFrom(typeConverter, initialValue)

    /**
     * Whether the animation is currently running.
     */
    var isRunning: Boolean = isRunning
        internal set

    /**
     * The last frame time in nanoseconds.
     */
    var lastFrameTimeNanos = lastFrameTimeNanos
        internal set

    /**
     * The time at which the animation finished, in nanoseconds.
     */
    var finishedTimeNanos = finishedTimeNanos
        internal set

    /**
     * The velocity of the animation.
     */
    val velocity: T
        get() = typeConverter.convertFromVector(velocityVector)

    /**
     * The given vector is stored without copying, unlike the constructor, so callers must not
     * mutate it afterwards.
     */
    internal fun setVelocityVector(velocityVector: V) {
        this.velocityVector = velocityVector
    }

    /**
     * This returns the live vector rather than a copy.
     */
    internal fun getVelocityVector(): V = velocityVector

    /**
     * The current value of the animation.
     */
    override var value: T
        get() = valueState.value

        internal set(newValue) {
            valueState.value = newValue
        }

    /**
     * velocity is converted through typeConverter on every call.
     */
    override fun toString(): String {
        return "AnimationState(value=$value, velocity=$velocity, isRunning=$isRunning, " +
            "lastFrameTimeNanos=$lastFrameTimeNanos, finishedTimeNanos=$finishedTimeNanos)"
    }
}
