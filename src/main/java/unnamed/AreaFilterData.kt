package unnamed

import com.veldevia.dbx_lib.features.futureOrders.FutureBookingAreaFilterFragment
import com.veldevia.dbx_lib.model.AreaFilter

/**
 * The area filters of one filter type (pickup or destination), as chosen in the filter sheet.
 */
data class AreaFilterData(
    val type: FutureBookingAreaFilterFragment.AreaFilterType,
    val areaFilters: MutableList<AreaFilter>
)
