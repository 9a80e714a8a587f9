package unnamed

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState

/** The create-order history screen: a card for each order created, newest first. */
class OrderHistoryState(
    val items: SnapshotStateList<CreateOrderHistoryItem> = mutableStateListOf(),
) : AlignedRiderState()
