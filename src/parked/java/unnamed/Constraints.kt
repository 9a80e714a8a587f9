/*
 * Reuses Compose Constraints to hold bounds per layout axis rather than per width and height. The
 * orientation constructor reads a Constraints' width and height into main and cross slots, and
 * transposeForOrientation maps them back.
 */
package unnamed

import androidx.compose.foundation.layout.LayoutOrientation
import androidx.compose.ui.unit.Constraints

// Stores the main axis bounds in the width slots and the cross axis bounds in the height slots.
@JvmInline
value class AxisConstraints(val value: Constraints) {

    constructor(
        mainAxisMin: Int,
        mainAxisMax: Int,
        crossAxisMin: Int,
        crossAxisMax: Int
    ) : this(Constraints(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax))

    /**
     * Horizontal keeps the bounds in place, while vertical swaps them, so a column's min height of
     * 10 becomes mainAxisMin 10.
     */
    constructor(c: Constraints, orientation: LayoutOrientation) : this(
        mainAxisMin = if (orientation == LayoutOrientation.Horizontal) c.minWidth else c.minHeight,
        mainAxisMax = if (orientation == LayoutOrientation.Horizontal) c.maxWidth else c.maxHeight,
        crossAxisMin = if (orientation == LayoutOrientation.Horizontal) c.minHeight else c.minWidth,
        crossAxisMax = if (orientation == LayoutOrientation.Horizontal) c.maxHeight else c.maxWidth
    )

    fun copyConstraints(
        mainAxisMin: Int = value.minWidth,
        mainAxisMax: Int = value.maxWidth,
        crossAxisMin: Int = value.minHeight,
        crossAxisMax: Int = value.maxHeight
    ) = AxisConstraints(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax)

    /**
     * Inverse of the orientation constructor: converting there and back with the same orientation
     * returns the original bounds.
     */
    fun transposeForOrientation(orientation: LayoutOrientation): Constraints =
        if (orientation == LayoutOrientation.Horizontal) {
            Constraints(value.minWidth, value.maxWidth, value.minHeight, value.maxHeight)
        } else {
            Constraints(value.minHeight, value.maxHeight, value.minWidth, value.maxWidth)
        }
}
