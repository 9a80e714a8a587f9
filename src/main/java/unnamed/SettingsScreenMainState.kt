/*
 * Settings list items plus scroll position, starting at the first item with zero offset.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshots.SnapshotStateList

data class SettingsScreenMainState(
    val items: SnapshotStateList<ListItemModel> = StateFactory.newStateList(),
    val listState: LazyListState = LazyListState(0, 0)
)
