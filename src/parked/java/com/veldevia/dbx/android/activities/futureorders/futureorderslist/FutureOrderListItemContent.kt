/*
 * Wraps one header state as list item content: when the callback is invoked, it calls showHeader
 * inside the given list item scope, passing the stored header and the composer.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import androidx.compose.runtime.Composer
import unnamed.FutureOrderListHeaderState
import unnamed.ItemContentLambda
import unnamed.ListItemScope

internal class FutureOrderListItemContent(
    private val header: FutureOrderListHeaderState,
) : ItemContentLambda {
    override fun invoke(
        p1: ListItemScope,
        p2: Composer?,
        p3: Int
    ) {
        p1.apply {
            showHeader(header, p2, 0)
        }
    }
}
