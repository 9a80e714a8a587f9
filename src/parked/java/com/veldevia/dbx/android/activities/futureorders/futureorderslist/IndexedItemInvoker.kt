/*
 * Adapts an index-only callback to a two-argument one, returning whatever content yields for the
 * index and items[index].
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import unnamed.Callback
import unnamed.Callback2
import unnamed.FutureOrderListItemState

internal class IndexedItemInvoker(
    private val content: Callback2,
    private val items: List<FutureOrderListItemState>,
) : Callback {
    override fun invoke(index: Int): Any? {
        return content.invoke(index, items[index])
    }
}
