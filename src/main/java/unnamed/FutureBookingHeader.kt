package unnamed

import com.veldevia.dbx_lib.features.futureOrders.data.HeaderType

/** Title of a section of the future bookings list. */
data class FutureBookingHeader(val title: String, val type: HeaderType)
