package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.veldevia.dbx_lib.composeables.IconState
import com.veldevia.dbx_lib.composeables.DraggableItem as ReorderListItems
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.composeables.alignedrider.TextActionState
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.gettdesign.R
import java.util.UUID

/**
 * Builds and updates the list of route stops (pickup + up to 4 intermediate stops),
 * followed by the "Add stop" item.
 */
class StopListBuilder {

    // ══════════════════════════════════════════════════════════════════════════
    // Predicate helpers
    // ══════════════════════════════════════════════════════════════════════════

    /** Returns true when [geocode] is non-null (i.e. the slot holds a real stop); drives the draggable state. */
    fun hasGeocode(geocode: EditRouteGeocode?): Boolean = geocode != null

    /** Returns true when [geocode] is non-null; drives the item's visibility. */
    fun hasGeocodeFlag(geocode: EditRouteGeocode?): Boolean = geocode != null

    // ── Item ID ───────────────────────────────────────────────────────────────

    fun newItemId(): String = UUID.randomUUID().toString()

    // ── AppBar action ─────────────────────────────────────────────────────────

    /**
     * Keeps the app bar text action's enabled state in sync with the route state.
     */
    fun updateAppBarAction(
        appBarTextActionState: MutableState<TextActionState>,
        route: SnapshotStateList<ReorderListItems>,
    ) {
        // Only the Text variant is rebuilt; any other action state is left as is. Text and onClick
        // are copied, so only isEnabled changes.
        val current = appBarTextActionState.value as? TextActionState.TextAction ?: return
        appBarTextActionState.value = TextActionState.TextAction(
            actionName = current.actionName,
            isEnable   = hasAtLeastTwoStops(route),
            onAction   = current.onAction
        )
    }

    /** Shows the "Add stop" item (last in [route]) only while fewer than 5 slots are visible. */
    fun updateAddStopVisibility(route: SnapshotStateList<ReorderListItems>) {
        // Expects at least six items, with "Add stop" last. Only the first five slots are counted,
        // e.g. four visible gives true and five gives false.
        route.last().isVisible.value = route.subList(0, 5).count { it.isVisible.value } < 5
    }

    // ── Item creation ─────────────────────────────────────────────────────────

    fun createStopItem(
        onItemClick: (ReorderListItems.DraggableItemIconTextAction) -> Unit,
        onDeleteClick: (ReorderListItems.DraggableItemIconTextAction) -> Unit,
    ): ReorderListItems.DraggableItemIconTextAction {
        // A new slot starts empty, like a cleared one: chevron placeholder, no payload, not
        // visible, blank text, and a fresh random id.
        return ReorderListItems.DraggableItemIconTextAction(
            mutableStateOf(IconState.ResourceState(R.drawable.ic_operation_chevron_drilldown, "empty")),
            mutableStateOf(null),
            mutableStateOf(false),
            newItemId(),
            mutableStateOf(""),
            mutableStateOf(false),
            mutableStateOf(""),
            onItemClick,
            onDeleteClick
        )
    }

    fun createAddStopItem(
        isVisible: Boolean,
        onClick: (ReorderListItems.NonDraggableItem) -> Unit,
    ): ReorderListItems.NonDraggableItem = ReorderListItems.NonDraggableItem(
        _iconRes           = IconState.ResourceState(R.drawable.ic_operation_plus_boxed, "add stop"),
        _key               = newItemId(),
        _title             = "Add stop",
        _iconAccessibility = "",
        _isVisible         = mutableStateOf(isVisible),
        onClick           = onClick
    )

    // ── Presentation helpers ──────────────────────────────────────────────────

    /** "Pickup", "Stop 1", … or "" for an empty slot. */
    fun getStopLabel(position: Int): String = when (position) {
        -1   -> ""
        // -1 marks an empty slot, 0 is pickup, and any other value n gives "Stop n", e.g. 2 gives
        // "Stop 2".
        0    -> "Pickup"
        else -> "Stop $position"
    }

    /** IconState shown on the leading side of a stop row. */
    fun getStopImage(position: Int): IconState = when (position) {
        // Other positions draw their number over the stop icon, e.g. position 3 shows "3".
        0    -> IconState.ResourceState(R.drawable.ic_navigation_pickup, "pickup icon")
        else -> IconState.ImageTextState(
            resourceId          = R.drawable.ic_navigation_stop_point_numbered_no_digit,
            text                = position.toString().toNativeTextSimple(),
            iconAccessibility   = "Stop $position"
        )
    }

    /** Drawable id shown as the delete/action icon; null for empty slots. */
    fun getStopIconRes(position: Int): Int? = when (position) {
        -1   -> null
        else -> R.drawable.ic_operation_invalid
    }

    /** Human-readable address string for a stop; empty string when [editRouteGeocode] is null. */
    fun getAddressText(editRouteGeocode: EditRouteGeocode?) =
        if (editRouteGeocode == null) "" else editRouteGeocode.placeDetails.formattedAddress

    // ── Derived-state helpers ─────────────────────────────────────────────────

    fun hasAtLeastTwoStops(route: SnapshotStateList<ReorderListItems>): Boolean {
        if (route.isEmpty()) return false
        // Only the first four slots are counted, so the list must hold at least four items. Pickup
        // plus one visible stop gives 2, which enables the action.
        return route.subList(0, 4).count { it.isVisible.value } >= 2
    }

    /**
     * Converts the visible slots to a list of new [EditRouteGeocode]s numbered by
     * their row (0 = pickup, 1+ = stops).
     */
    fun buildRouteGeocodes(
        route: SnapshotStateList<ReorderListItems>
    ): List<EditRouteGeocode> {
        if (route.isEmpty()) return emptyList()
        // Every visible draggable item must carry an EditRouteGeocode, because the cast is
        // unchecked. Visible rows 0, 2, 3 come out numbered 0, 1, 2.
        return route
            .subList(0, route.size - 1)   // exclude "Add stop" item
            .filter { it.isVisible.value } // only visible items
            .filterIsInstance<ReorderListItems.DraggableItemIconTextAction>()
            // re-key by row position (0,1,2…) so the result has no gaps
            .mapIndexed { row, item -> row to (item.payload as EditRouteGeocode) }
            .map { (row, g) -> EditRouteGeocode(g.placeDetails, row) }
    }

    /**
     * Returns the index of the first item in [route] that is not visible.
     */
    fun findFirstEmptyIndex(route: SnapshotStateList<ReorderListItems>): Int {
        // Hidden items are the empty slots, and the first one receives a new stop.
        val firstEmpty = route.firstOrNull { !it.isVisible.value }
        return route.indexOf(firstEmpty ?: (route.lastIndex - 1))
    }

    // ── Binding ───────────────────────────────────────────────────────────────

    fun bindStop(
        item: ReorderListItems.DraggableItemIconTextAction,
        position: Int,
        geocode: EditRouteGeocode?,
    ) {
        AppLogger.log("position $position")
        item.leadingIcon.value     = getStopImage(position)
        item.deleteIcon.value      = getStopIconRes(position)
        // Visibility and dragging both follow whether a geocode is present.
        item.visibility.value      = hasGeocodeFlag(geocode)
        item.draggableState.value  = hasGeocode(geocode)
        item.itemTitle.value       = getAddressText(geocode)
        item.accessibilityLabel.value = getStopLabel(position)
        // Both the geocode and its place details take the new position, so a later replaceStop
        // with this indexId targets this slot.
        geocode?.positionOnRoute = position
        geocode?.placeDetails?.indexId = position
        // A null payload marks the slot as empty for later rebinds.
        item.payload = geocode
    }

    /**
     * Empties a slot, moves it to the last slot so the following stops shift
     * one position toward pickup, and rebinds slots 0..3 from their payloads.
     */
    fun clearStop(
        route: SnapshotStateList<ReorderListItems>,
        item: ReorderListItems.DraggableItemIconTextAction,
        appBarTextActionState: MutableState<TextActionState>,
    ) {
        // Reset view for the slot being cleared.
        item.leadingIcon.value        = IconState.ResourceState(
            R.drawable.ic_operation_chevron_drilldown, "empty")
        // Same values bindStop gives for a null geocode at position -1.
        item.deleteIcon.value         = getStopIconRes(-1)
        item.visibility.value         = hasGeocodeFlag(null)      // false
        item.draggableState.value     = hasGeocode(null)          // false
        item.itemTitle.value          = getAddressText(null)      // ""
        item.accessibilityLabel.value = getStopLabel(-1)          // ""
        item.payload = null

        // Move the now-empty slot to index 4 so the remaining stops close the gap.
        route.add(4, route.removeAt(route.indexOf(item)))

        // Rebind slots 0..3 using their current payloads so that
        // placeDetails.indexId and positionOnRoute follow the shift.
        for (p in 0 until 4) {
            // Slots 0..3 must be draggable items. Clearing B in [P, A, B, C, D] gives [P, A, C, D,
            // empty], and C is rebound to 2. Index 4 is not rebound here.
            val slot = route[p] as ReorderListItems.DraggableItemIconTextAction
            bindStop(slot, p, slot.payload as? EditRouteGeocode)
        }
        updateAddStopVisibility(route)
        updateAppBarAction(appBarTextActionState, route)
    }

    /**
     * Rebinds every slot except the trailing "Add stop" item from its current payload.
     *
     * Each item's payload must already be set by the caller (or be null if empty).
     * The position is derived from the item's index in [route].
     */
    fun refreshItems(
        route: SnapshotStateList<ReorderListItems>,
        appBarTextActionState: MutableState<TextActionState>,
    ) {
        // lastIndex skips the trailing "Add stop" item, e.g. six items rebind 0..4.
        for (p in 0 until route.lastIndex) {
            val item = route[p] as ReorderListItems.DraggableItemIconTextAction
            bindStop(item, p, item.payload as? EditRouteGeocode)
        }
        updateAppBarAction(appBarTextActionState, route)
    }

    fun replaceStop(
        route: SnapshotStateList<ReorderListItems>,
        newAddress: PlaceDetails,
        appBarTextActionState: MutableState<TextActionState>,
    ) {
        if (route.isEmpty()) return
        // A known indexId edits that slot in place. Otherwise the address goes into the first
        // hidden slot.
        val index = newAddress.indexId ?: findFirstEmptyIndex(route)
        // If the index lands on the non-draggable "Add stop" item, nothing changes.
        val item = route[index] as? ReorderListItems.DraggableItemIconTextAction ?: return
        bindStop(item, index, EditRouteGeocode(newAddress, index))
        updateAddStopVisibility(route)
        updateAppBarAction(appBarTextActionState, route)
    }

    // ── Public assembly ───────────────────────────────────────────────────────

    /**
     * Assembles the complete item list for the route editor.
     *
     * Result layout (indices):
     *   0   — pickup slot
     *   1‥4 — intermediate stop slots (up to 4)
     *   5   — non-draggable “Add stop” button
     *
     * The app bar action is not updated here; see [updateAppBarAction].
     */
    fun buildStopItems(
        stops: List<PlaceDetails>,
        onItemClick: (ReorderListItems.DraggableItemIconTextAction) -> Unit,
        onDeleteClick: (ReorderListItems.DraggableItemIconTextAction) -> Unit,
        onAddNewStopClick: (ReorderListItems.NonDraggableItem) -> Unit,
    ): List<ReorderListItems> {
        val draggableItems = mutableListOf<ReorderListItems.DraggableItemIconTextAction>()
        // There are always five slots. At most five stops may be passed, or indexing
        // draggableItems fails.
        for (p in 0 until 5) draggableItems.add(createStopItem(onItemClick, onDeleteClick))
        stops.forEachIndexed { position, stop ->
            bindStop(
                item     = draggableItems[position],
                position = position,
                geocode  = EditRouteGeocode(stop, position)
            )
        }
        // Equals the number of stops bound, since only bound slots are visible.
        val visibleCount = draggableItems.count { it.isVisible.value }
        // Three stops leave "Add stop" visible; five hide it.
        val addStopItem  = createAddStopItem(isVisible = visibleCount < 5, onClick = onAddNewStopClick)
        val result       = mutableListOf<ReorderListItems>()
        result.addAll(draggableItems)
        result.add(addStopItem)
        return result.toList()
    }

    companion object
}
