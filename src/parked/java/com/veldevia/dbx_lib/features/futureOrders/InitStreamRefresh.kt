/*
 * Suspending refresh of the future orders list: after resetting the scroll position it applies the
 * restrictions to the model, waits 100 ms, then shows the items, or the empty state when there are
 * none.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import com.veldevia.dbx_lib.model.Restriction
import kotlinx.coroutines.delay
import unnamed.FutureBookingListItem
import unnamed.FutureOrderListColumnState

internal suspend fun initStreamRefresh(
    model: FutureOrdersViewModel,
    restrictions: ArrayList<Restriction>,
    items: List<FutureBookingListItem>,
    preferences: DriverFutureBookingPreferences?
) {
    // Throws ClassCastException unless the column state holds a FutureOrderListColumnState.
    val listState = (model.uiState.columnState.value as FutureOrderListColumnState).lazyListState
    // scroll back to the first item
    listState.J(0)
    model.applyRestrictions(restrictions)
    delay(100)
    when {
        items.isNotEmpty() -> model.futureOrderListUtils.showItems(model.uiState, model.listOptions, items)
        else -> model.futureOrderListUtils.showEmptyState(model.uiState, preferences!!)
    }
}
