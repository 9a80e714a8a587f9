/*
 * Declares selection tracking by numeric id: selectables are added, removed, subscribed and
 * registered, a selection is started at a position, its handles are updated from new and previous
 * positions, and it can be cleared.
 */
package unnamed

import androidx.compose.foundation.text.selection.d
import androidx.compose.foundation.text.selection.e

interface SelectionController {
    val selections: SelectionsMap<d>
    val lastPosition: Long
    fun addSelectable(selectableId: Long)
    fun removeSelectable(selectableId: Long)
    fun subscribeSelectable(selectable: Selectable): Selectable
    fun registerSelectable(selectable: Selectable)
    fun updateSelectionHandle(
        layoutCoordinates: LayoutCoordinates,
        newPosition: Long,
        previousPosition: Long,
        isStartHandle: Boolean,
        adjustment: e,
        isInTouchMode: Boolean
    ): Boolean
    fun startSelection(
        layoutCoordinates: LayoutCoordinates,
        startPosition: Long,
        adjustment: e,
        isInTouchMode: Boolean
    )
    fun clearSelection()
}
