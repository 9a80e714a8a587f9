/*
 * Finds a popup's start offset along one axis of a window, given an anchor position. computeOffset
 * chooses among the helpers below, and each helper mirrors its result when closeAffinity is
 * negated.
 */
package unnamed

internal fun alignStart(popupLength: Int, windowLength: Int, closeAffinity: Boolean) =
    anchorOffset(popupLength, windowLength, !closeAffinity)

/**
 * Example with closeAffinity true, window 100 and popup 30: position 50 gives 50 because the popup
 * fits after the anchor, and position 80 gives 50 because the popup ends at the anchor. A popup of
 * 90 at position 20 gives 10, pinned to the far edge.
 */
internal fun computeOffset(
    position: Int,
    popupLength: Int,
    windowLength: Int,
    closeAffinity: Boolean = true
): Int = if (popupLength >= windowLength) {
    anchorOffset(popupLength, windowLength, closeAffinity)
} else if (canFlip(position, popupLength, windowLength, closeAffinity)) {
    flipPosition(position, popupLength, closeAffinity)
} else if (fitsInWindow(position, popupLength, windowLength, closeAffinity)) {
    alignEnd(position, popupLength, closeAffinity)
} else {
    alignStart(popupLength, windowLength, closeAffinity)
}

internal fun alignEnd(position: Int, popupLength: Int, closeAffinity: Boolean) =
    flipPosition(position, popupLength, !closeAffinity)

internal fun flipPosition(position: Int, popupLength: Int, closeAffinity: Boolean): Int {
    return if (closeAffinity) {
        position
    } else {
        position - popupLength
    }
}

internal fun anchorOffset(popupLength: Int, windowLength: Int, closeAffinity: Boolean): Int {
    return if (closeAffinity) {
        0
    } else {
        windowLength - popupLength
    }
}

internal fun canFlip(position: Int, popupLength: Int, windowLength: Int, closeAffinity: Boolean) =
    fitsInWindow(position, popupLength, windowLength, !closeAffinity)

/**
 * The after-anchor check is strict, so a popup ending exactly at the window edge does not fit.
 */
internal fun fitsInWindow(position: Int, popupLength: Int, windowLength: Int, closeAffinity: Boolean): Boolean {
    return if (closeAffinity) {
        popupLength <= position
    } else {
        windowLength - popupLength > position
    }
}
