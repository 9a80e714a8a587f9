/*
 * Draws the status row of the future orders list as a badge with 16 dp padding on every side, run
 * as an item-content callback inside a list item scope.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.FutureOrderListStatus
import unnamed.ItemContentLambda
import unnamed.ListItemScope
import unnamed.StatusBadge

internal class FutureOrderListStatusContent(
    private val status: FutureOrderListStatus,
) : ItemContentLambda {
    override fun invoke(
        p1: ListItemScope,
        p2: Composer?,
        p3: Int
    ) {
        p1.apply {
            // Only a Badge status may be passed in, because the cast throws ClassCastException for
            // any other case.
            StatusBadge((status as FutureOrderListStatus.Badge).badge, Modifier.padding(16.dp), p2, 48)
        }
    }
}
