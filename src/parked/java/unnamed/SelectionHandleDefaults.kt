package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.dp

internal val SelectionHandleInfoKey = SemanticsPropertyKey<SelectionHandleInfo>("SelectionHandleInfo")

internal val HandleWidth = 25.dp

internal val HandleHeight = 25.dp

/**
 * Returns true if the handle is on the left side, given whether it is the start handle, the text
 * [direction] and whether the handles are crossed.
 */
fun isLeftHandleFor(isStartHandle: Boolean, direction: ResolvedTextDirection,
    handlesCrossed: Boolean): Boolean {
    // The end handle always sits opposite the start handle, so its answer is the negation.
    return when (isStartHandle) {
        true -> isLeftHandle(direction, handlesCrossed)
        false -> !isLeftHandle(direction, handlesCrossed)
    }
}

fun shiftUpOne(position: Offset): Offset {
    return Offset(
        position.x,
        position.y - 1f,
    )
}

/**
 * In Ltr the start handle is on the left unless the handles cross; Rtl is the mirror case.
 */
fun isLeftHandle(direction: ResolvedTextDirection, areHandlesCrossed: Boolean): Boolean =
    when (direction) {
        ResolvedTextDirection.Ltr -> !areHandlesCrossed
        ResolvedTextDirection.Rtl -> areHandlesCrossed
    }
