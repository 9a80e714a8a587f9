/*
 * Groups what a future-order list column observes: the snapshot item list, scroll position, a
 * pull-to-refresh flag, and refresh and item-click callbacks. The callbacks default to no-ops.
 * Because the fields are mutable state objects, copy() shares them unless they are replaced.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.veldevia.dbx_lib.model.FutureBookingOrder
import kotlin.Function0 as ActionCallback

data class FutureOrderListColumnState(
    val items: SnapshotStateList<FutureOrderListItem> = mutableStateListOf(),
    val lazyListState: LazyListState = LazyListState(0, 0),
    val isListInPullToRefresh: MutableState<Boolean> = mutableStateOf(false),
    val callRefresh: ActionCallback<Unit> = {},
    val onItemClicked: Callback<FutureBookingOrder, Unit> = {}
)
