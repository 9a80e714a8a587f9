/*
 * Fills the sheet's content slot by showing the screen content for the stored FutureOrdersState,
 * leaving the padding, sheet state and coroutine scope it receives unused.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import kotlinx.coroutines.CoroutineScope
import unnamed.ContentPadding
import unnamed.FutureOrdersState
import unnamed.SheetContentBlock

internal class SheetContentLambda(
    private val state: FutureOrdersState,
) : SheetContentBlock {
    override fun invoke(
        p1: ContentPadding,
        p2: ModalBottomSheetState,
        p3: CoroutineScope,
        p4: Composer?,
        p5: Int
    ) {
        showScreenContent(state, p4, 0)
    }
}
