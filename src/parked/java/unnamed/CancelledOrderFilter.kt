package unnamed

import com.veldevia.dbx_lib.model.Order

object CancelledOrderFilter : a42<OfferInfo> {
    /**
     * Matches only Cancelled status; isActive is not checked, unlike PendingOrderFilter.
     */
    override fun d(it: OfferInfo): Boolean = it.status == Order.OrderStatus.Cancelled
}
