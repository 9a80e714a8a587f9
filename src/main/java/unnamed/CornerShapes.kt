package unnamed

val fiftyPercent =
    ofPercent(50)

fun ofPercent(percent: Int) =
    ofCorner(CornerSizes.percent(percent))

/**
 * The same corner spec is used for all four corners.
 */
fun ofCorner(corner: CornerSpec): RoundedShape =
    RoundedShape(corner, corner, corner, corner)

fun ofSize(size: Float): RoundedShape =
    ofCorner(CornerSizes.fixed(size))

/**
 * Each corner defaults to zero, so only the corners passed in are rounded.
 */
fun ofCorners(
    topStart: Float = 0.dp,
    topEnd: Float = 0.dp,
    bottomEnd: Float = 0.dp,
    bottomStart: Float = 0.dp,
): RoundedShape =
    RoundedShape(
        topStart = CornerSizes.fixed(topStart),
        topEnd = CornerSizes.fixed(topEnd),
        bottomEnd = CornerSizes.fixed(bottomEnd),
        bottomStart = CornerSizes.fixed(bottomStart),
    )
