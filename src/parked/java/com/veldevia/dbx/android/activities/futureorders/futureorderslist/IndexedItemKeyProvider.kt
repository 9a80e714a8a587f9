package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import unnamed.Callback
import unnamed.FutureOrderListItemState

internal class IndexedItemKeyProvider(
    private val items: List<FutureOrderListItemState>,
) : Callback {
    override fun invoke(p1: Int): Any? {
        // Reads the item at the index but supplies no value for it.
        items[p1]
        // An index outside the list throws before null is returned.
        return null
    }
}
