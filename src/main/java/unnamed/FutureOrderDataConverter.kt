package unnamed

import com.veldevia.dbx_lib.model.FutureBookingOrder

/**
 * Turns the loaded future orders into the rows of the list (FutureOrdersListBuilder implements
 * it).
 */
interface FutureOrderDataConverter {
    fun buildOrderList(
        suggestedOrders: List<FutureBookingOrder>,
        regularOrders: List<FutureBookingOrder>
    ): List<FutureBookingListItem>
}
