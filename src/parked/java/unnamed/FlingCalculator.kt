package unnamed

import kotlin.math.exp
import kotlin.math.sign

/**
 * Calculates fling animation parameters (distance and duration) for a given initial velocity,
 * using a spline-based deceleration curve.
 *
 * @see SplineEasing
 *
 * @param friction Friction coefficient for fling deceleration. Controls how quickly flings
 *                 decelerate to a stop. Higher values = more friction = shorter deceleration.
 *                 Lower values = less friction = longer deceleration.
 *
 * @param density Density dependency, it's used to compute deceleration curve
 */
class FlingCalculator(
    private val friction: Float,
    private val density: DensityConverter
) {

    /**
     * Gravitational deceleration rate.
     */
    private val decelerationRate: Float = computeDecelerationRate(density)

    /**
     * Computes gravity-based deceleration rate given a view's density.
     *
     * @param density Device density converter
     * @return Deceleration rate for the given density
     */
    private fun computeDecelerationRate(
        density: DensityConverter
    ): Float = FlingMath.computeDeceleration(0.84f, density.getDensity())

    /**
     * Returns the total distance that will be travelled for a given initial velocity.
     * This is useful for calculating snap points or determining scroll targets.
     *
     * @param velocityPxPerSec Initial velocity in pixels per second (can be negative)
     * @return Distance the fling will travel in pixels
     */
    fun getDistance(velocityPxPerSec: Float): Float {
        // Despite its name, this holds the log term l, not a time. With D =
        // FlingMath.decelerationRate, distance = friction * decelerationRate * e^(D / (D - 1) *
        // l). Note that D is separate from this instance's density-based decelerationRate field.
        val time = getLogVelocity(velocityPxPerSec)
        val ratio = FlingMath.decelerationRate / (FlingMath.decelerationRate - 1.0)
        return (friction * decelerationRate * exp(ratio * time)).toFloat()
    }

    /**
     * Returns the total duration of the fling animation for a given initial velocity.
     *
     * @param velocityPxPerSec Initial velocity in pixels per second (can be negative)
     * @return Duration of the fling in milliseconds
     */
    fun getDuration(velocityPxPerSec: Float): Long {
        val time = getLogVelocity(velocityPxPerSec)
        // Duration in milliseconds is 1000 * e^(l / (D - 1)). The exponent yields seconds.
        val ratio = time / (FlingMath.decelerationRate - 1.0)
        return (exp(ratio) * 1000.0).toLong()
    }

    /**
     * Gets the fling info containing distance and duration for given velocity.
     *
     * @param velocityPxPerSec Initial velocity in pixels per second
     * @return FlingInfo with initial velocity, distance and duration of the fling curve
     */
    fun getFlingInfo(velocityPxPerSec: Float): FlingInfo {
        // This uses the same formulas as getDistance and getDuration but computes the log term
        // only once.
        val l = getLogVelocity(velocityPxPerSec)
        val decelMinusOne = FlingMath.decelerationRate - 1.0
        return FlingInfo(
            initialVelocity = velocityPxPerSec,
            distance = (friction * decelerationRate * exp(
                (FlingMath.decelerationRate / decelMinusOne * l).toDouble()
            )).toFloat(),
            duration = (exp(
                l / decelMinusOne
            ) * 1000).toLong()
        )
    }

    /**
     * Obtains the spline deceleration log term for use in distance/duration calculations.
     *
     * @param velocityPxPerSec Initial velocity in pixels per second
     * @return Logarithmic velocity term for fling calculations
     */
    private fun getLogVelocity(velocityPxPerSec: Float): Double = SplineEasing.computeLogVelocity(
        velocity = velocityPxPerSec,
        frictionDecelRate = friction * decelerationRate
    )

    /**
     * Contains calculated fling motion parameters.
     * Used to sample position and velocity at any point in the fling animation.
     *
     * @param initialVelocity The starting velocity of the fling
     * @param distance The total distance the fling will travel
     * @param duration The total duration of the fling in milliseconds
     */
    data class FlingInfo (
        val initialVelocity: Float,
        val distance: Float,
        val duration: Long
    ) {

        /**
         * Samples the position at a given time during the fling animation.
         *
         * @param timeMillis Time elapsed since fling start in milliseconds
         * @return Position offset from initial position in pixels
         */
        fun getPosition(timeMillis: Long): Float {
            // A zero duration samples the curve at its end (fraction 1), so no division by zero
            // occurs here.
            val sampleFraction = if (duration > 0) timeMillis.toFloat() / duration else 1f
            val splineSample = SplineEasing.sample(sampleFraction)
            // distance is treated as a magnitude and the velocity sign supplies the direction. A
            // zero initial velocity therefore yields position 0.
            val direction = sign(initialVelocity)
            return distance * direction * splineSample.position()
        }

        /**
         * Samples the velocity at a given time during the fling animation.
         *
         * @param timeMillis Time elapsed since fling start in milliseconds
         * @return Current velocity in pixels per second
         */
        fun getVelocity(timeMillis: Long): Float {
            val sampleFraction = if (duration > 0) timeMillis.toFloat() / duration else 1f
            val splineSample = SplineEasing.sample(sampleFraction)
            val direction = sign(initialVelocity)
            // The spline velocity is per unit of fraction. Scaling by distance / duration gives
            // pixels per millisecond, and the factor 1000 turns that into pixels per second.
            return splineSample.velocity() *
                    direction *
                    distance /
                    duration * 1000f
        }
    }

}
