/*
 * Bundles future booking order details with a region id, a currency symbol and a fixed-price
 * cancellation flag.
 */
package unnamed

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails

class BookingOrderSummary(
    val orderDetails: FutureBookingOrderDetails,
    val regionId: Int,
    val currencySymbol: String,
    val isFixedPriceCancelled: Boolean
)
