/*
 * Builds AnimationState instances from plain values: factories turn an initial velocity given as a
 * value into a velocity vector, and copy functions create a new state from an existing one with
 * any field overridden. Float overloads use Float.VectorConverter and toAnimationVector instead of
 * a supplied converter.
 */
package unnamed

import androidx.compose.animation.core.VectorConverter

public fun FloatAnimationState(
    initialValue: Float,
    initialVelocity: Float = 0f,
    lastFrameTimeNanos: Long = Long.MIN_VALUE,
    finishedTimeNanos: Long = Long.MIN_VALUE,
    isRunning: Boolean = false
): AnimationState<Float, AnimationVector1D> {
    return AnimationState(
        Float.VectorConverter,
        initialValue,
        initialVelocity.toAnimationVector(),
        lastFrameTimeNanos,
        finishedTimeNanos,
        isRunning
    )
}

/**
 * The velocity arrives as a T and is converted with convertToVector, so callers need not build a V
 * themselves; the inner call resolves to the overload that takes a vector.
 */
public fun <T, V : AnimationVector> AnimationState(
    typeConverter: TwoWayConverter<T, V>,
    initialValue: T,
    initialVelocity: T,
    lastFrameTimeNanos: Long = Long.MIN_VALUE,
    finishedTimeNanos: Long = Long.MIN_VALUE,
    isRunning: Boolean = false
): AnimationState<T, V> {
    return AnimationState(
        typeConverter,
        initialValue,
        typeConverter.convertToVector.invoke(initialVelocity),
        lastFrameTimeNanos,
        finishedTimeNanos,
        isRunning
    )
}

/**
 * Takes velocity as a Float, defaulting to the current velocity vector's value, and keeps this
 * state's type converter.
 */
public fun AnimationState<Float, AnimationVector1D>.copy(
    value: Float = this.value,
    velocity: Float = getVelocityVector().value,
    lastFrameTimeNanos: Long = this.lastFrameTimeNanos,
    finishedTimeNanos: Long = this.finishedTimeNanos,
    isRunning: Boolean = this.isRunning,
): AnimationState<Float, AnimationVector1D> {
    return AnimationState(
        typeConverter,
        value,
        velocity.toAnimationVector(),
        lastFrameTimeNanos,
        finishedTimeNanos,
        isRunning
    )
}

/**
 * Unlike the Float variant, velocity is passed as a vector V; the converter is always taken from
 * this state.
 */
public fun <T, V : AnimationVector> AnimationState<T, V>.copy(
    value: T = this.value,
    velocityVector: V = this.getVelocityVector().copyVector(),
    lastFrameTimeNanos: Long = this.lastFrameTimeNanos,
    finishedTimeNanos: Long = this.finishedTimeNanos,
    isRunning: Boolean = this.isRunning,
): AnimationState<T, V> {
    return AnimationState(
        typeConverter,
        value,
        velocityVector,
        lastFrameTimeNanos,
        finishedTimeNanos,
        isRunning
    )
}

/** Converts [value] to a vector and resets that vector before returning it. */
public fun <T, V : AnimationVector> TwoWayConverter<T, V>.createZeroVectorFrom(value: T): V {
    return convertToVector.invoke(value).also { it.reset() }
}
