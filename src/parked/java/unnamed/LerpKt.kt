package unnamed

/**
 * Linearly interpolate between [start] and [stop] with [fraction] fraction between them.
 */
fun lerp(start: Float, stop: Float, fraction: Float): Float {
    // Per the contract above, start 2, stop 6 and fraction 0.25 yield 3.
    return validate(interpolate(start, stop, fraction))
}
