package unnamed

/**
 * The mask on y stops a negative y's sign extension from overwriting x's bits.
 */
fun PositionedView.positionInRoot(): Long {
    val x = view.x
    val y = view.y
    // x goes into the high 32 bits, y into the low 32 bits
    return PointOffset.of((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
}
