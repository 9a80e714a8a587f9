/*
 * Renders the row at a given index of the future orders list: the callback looks up that item's
 * state and shows it with an item-placement animation modifier and the column's click handler.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import unnamed.Callback4
import unnamed.FutureOrderListColumnState
import unnamed.FutureOrderListItemState
import unnamed.ListItemScope

internal class IndexedItemContent(
    private val items: List<FutureOrderListItemState>,
    private val columnState: FutureOrderListColumnState,
) : Callback4 {
    override fun invoke(
        scope: ListItemScope,
        index: Int,
        p2: Composer?,
        p3: Int
    ) {
        scope.apply {
            // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
            with(items[index] as FutureOrderListItemState) {
                // The flag passed is the negation of the item's own isLastItem value, which is
                // read each time this runs.
                showListItem(animateItem(modifier = Modifier),  this, this.isLastItem.value.not(), columnState.onItemClicked, p2, 0, 0)
            }
        }
    }
}
