package unnamed

import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.FutureBookingOrder

/**
 * One row of the future bookings list. viewType is the row's layout, which FutureBookingAdapter
 * inflates; order is what the row's holder binds.
 */
sealed class FutureBookingListItem(val viewType: Int, val order: Any?) {

    class FutureBookingHeaderItem(val header: FutureBookingHeader, val isLastItem: Boolean = false) :
        FutureBookingListItem(R.layout.item_header_future_booking_list, header)

    class FutureBookingOrderItem(val futureOrder: FutureBookingOrder) :
        FutureBookingListItem(R.layout.item_future_booking_list, futureOrder)
}
