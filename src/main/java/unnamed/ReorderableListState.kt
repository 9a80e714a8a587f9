/*
 * Bundles draggable items with a move callback and an optional check on dragging over another
 * position.
 */
package unnamed

import com.veldevia.dbx_lib.composeables.DraggableItem
import kotlin.Unit as MoveResult
import org.burnoutcrew.reorderable.ItemPosition as ItemInfo

data class ReorderableListState(
    val items: List<DraggableItem>,
    val onMove: Callback2<ItemInfo, ItemInfo, MoveResult>,
    val canDragOver: Callback2<ItemInfo, ItemInfo, Boolean>? = null
)
