/*
 * Renders a sticky header row for the future orders list from one stored item, the list's scroll
 * state and a fixed index. The index argument the callback receives is ignored.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.veldevia.dbx_lib.utils.NativeText
import unnamed.Callback4
import unnamed.FutureOrderListItem
import unnamed.ListItemScope

internal class StickyHeaderContent(
    private val item: FutureOrderListItem,
    private val lazyListState: LazyListState,
    private val index: Int,
) : Callback4 {
    override fun invoke(
        scope: ListItemScope,
        p1: Int,
        p2: Composer?,
        p3: Int
    ) {
        scope.apply {
            // The title and pinned values are read from the item on each call. The casts require
            // them to hold a NativeText and a Boolean, or they throw ClassCastException.
            showStickyHeaderItem(
                animateItem(modifier = Modifier.fillMaxWidth()),
                item.title.value as NativeText,
                lazyListState,
                index,
                item.isPinned.value as Boolean,
                p2,
                0,
                0
            )
        }
    }
}
