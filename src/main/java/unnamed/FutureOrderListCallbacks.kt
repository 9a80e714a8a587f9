package unnamed

import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderFilters
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderSwitch
import com.veldevia.dbx_lib.model.FutureBookingOrder

/**
 * The inputs of the redesigned future orders list, handed to FutureOrderListUtils.setupScreen.
 */
class FutureOrderListCallbacks(
    val onBack: () -> Unit,
    val onRefresh: () -> Unit,
    val onPullToRefresh: () -> Unit,
    val onFilterClick: (FutureOrderFilters) -> Unit,
    val onTabClick: (FutureOrderSwitch) -> Unit,
    val onOrderClick: (FutureBookingOrder) -> Unit,
)
