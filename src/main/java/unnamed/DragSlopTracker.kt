/*
 * Accumulates pointer movement and reports a drag only once it passes the touch slop, measured
 * either as straight-line distance or along one axis. onDrag adds each event's delta to a running
 * offset and returns Offset.Unspecified while still under slop, then the offset minus the slop.
 * resetOffset clears the running sum between gestures.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.math.abs
import kotlin.math.sign

internal class DragSlopTracker(val orientation: Orientation? = null, initialOffset: Offset = Offset.Zero){
    private var offset = initialOffset

    fun onDrag(dragEvent: PointerInputChange, touchSlop: Float): Offset {
        val delta = dragEvent.position - dragEvent.previousPosition
        offset += delta

        val offsetMagnitude = orientation?.let { abs(offset.mainAxisMagnitude()) } ?: offset.getDistance()
        return if (offsetMagnitude >= touchSlop) dragBeyondSlop(touchSlop) else Offset.Unspecified
    }

    fun dragBeyondSlop(touchSlop: Float): Offset {
        return if (orientation == null) {
            // Removes touchSlop along the offset's own direction, e.g. offset (6,8) with slop 5
            // gives unit (0.6,0.8) times 5 = (3,4), leaving (3,4).
            offset - (offset / offset.getDistance()) * touchSlop
        } else {
            // sign keeps the direction, e.g. main axis -12 with slop 8 gives -4; the cross axis
            // passes through untouched.
            val change = offset.mainAxisMagnitude().let { it - sign(it) * touchSlop }
            val cross = offset.crossAxisMagnitude()
            if (orientation == Orientation.Horizontal) Offset(change, cross) else Offset(cross, change)
        }
    }

    fun Offset.mainAxisMagnitude() = if (orientation == Orientation.Horizontal) x else y
    fun Offset.crossAxisMagnitude() = if (orientation == Orientation.Horizontal) y else x

    fun resetOffset() {
        offset = Offset.Zero
    }
}
