/*
 * Builds Compose RoundedCornerShape values from percent or Dp sizes; the uniform builders all
 * route through ofCorner, which puts one CornerSize on all four corners.
 */
package unnamed

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object CornerShapes {

val fiftyPercent =
    ofPercent(50)

fun ofPercent(percent: Int) =
    ofCorner(CornerSize(percent))

fun ofCorner(corner: CornerSize): RoundedCornerShape =
    RoundedCornerShape(corner, corner, corner, corner)

fun ofSize(size: Dp): RoundedCornerShape =
    ofCorner(CornerSize(size))

/**
 * Corners left unset default to 0.dp and stay square, so ofCorners(topStart = 8.dp) rounds only
 * the top-start corner.
 */
fun ofCorners(
    topStart: Dp = 0.dp,
    topEnd: Dp = 0.dp,
    bottomEnd: Dp = 0.dp,
    bottomStart: Dp = 0.dp,
): RoundedCornerShape =
    RoundedCornerShape(
        topStart = CornerSize(topStart),
        topEnd = CornerSize(topEnd),
        bottomEnd = CornerSize(bottomEnd),
        bottomStart = CornerSize(bottomStart),
    )
}
