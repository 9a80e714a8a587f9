/*
 * Implements DraggableAnchors over a map from anchor values to positions, answering every lookup
 * with a linear scan of that map.
 */
package unnamed

import kotlin.math.abs

internal class MapDraggableAnchors<T>(internal val anchors: Map<T, Float>) : DraggableAnchors<T> {

    override fun hasAnchor(value: T): Boolean {
        return anchors.containsKey(value)
    }

    override fun positionOf(value: T): Float {
        // A missing value gives NaN instead of throwing, and firstPosition and lastPosition do the
        // same on an empty map.
        return anchors[value] ?: Float.NaN
    }

    override fun findClosestAnchor(position: Float): T? {
        // Ties go to the entry met first in the map's iteration order, and an empty map gives
        // null. With anchors A=0 and B=100, position 50 gives A.
        return anchors.minByOrNull { (_, anchor) -> abs(position - anchor) }?.key
    }

    /**
     * With anchors A=0 and B=100 and position 40, searching upwards scores A infinity and B 60, so
     * B wins; searching downwards scores A 40 and B infinity.
     */
    override fun findAnchorInDirection(position: Float, searchUpwards: Boolean): T? {
        return anchors.minByOrNull { (_, anchor) ->
            val distance = if (searchUpwards) anchor - position else position - anchor
            // Anchors lying against the search direction are only picked when nothing else is left
            if (distance < 0) Float.POSITIVE_INFINITY else distance
        }?.key
    }

    override fun firstPosition(): Float {
        return anchors.values.minOrNull() ?: Float.NaN
    }

    override fun lastPosition(): Float {
        return anchors.values.maxOrNull() ?: Float.NaN
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapDraggableAnchors<*>) return false

        return anchors == other.anchors
    }

    override fun hashCode() = anchors.hashCode() * 31

    override val size: Int
        get() = anchors.size

    override fun toString(): String {
        return "MapDraggableAnchors($anchors)"
    }

}
