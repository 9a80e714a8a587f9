/*
 * Renders one badge as list item content: invoking the callback passes the stored item and
 * modifier, with the composer, to BadgeComposables.Badge inside the given scope.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import unnamed.BadgeComposables
import unnamed.ItemContent
import unnamed.ItemContentLambda
import unnamed.ListItemScope

internal class HeaderItemContentAlt(

    private val item: ItemContent,
    private val modifier: Modifier,
) : ItemContentLambda {
    override fun invoke(
        p1: ListItemScope,
        p2: Composer?,
        p3: Int
    ) {
        p1.apply {
            // The incoming p3 value is not forwarded; fixed arguments are passed in its place.
            BadgeComposables.Badge(item, modifier, p2, 48, 0)
        }
    }
}
