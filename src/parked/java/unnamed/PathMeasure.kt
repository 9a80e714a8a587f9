package unnamed

import androidx.compose.ui.graphics.Path

/**
 * Measures the contours of a [Path] and extracts segments of them.
 */
interface PathMeasure {
    /**
     * Sets the [path] to measure. Pass true for [forceClosed] to treat all contours as closed.
     */
    fun setPath(path: Path?, forceClosed: Boolean)

    /**
     * Returns the total length of the current contour.
     */
    fun getLength(): Float

    /**
     * Appends the segment between [startDistance] and [stopDistance] to [destination], starting it
     * with a moveTo if [startWithMoveTo] is true. Returns true if [destination] was modified.
     */
    fun getSegment(
        startDistance: Float,
        stopDistance: Float,
        destination: Path,
        startWithMoveTo: Boolean
    ): Boolean
}
