package unnamed

import com.veldevia.dbx_lib.model.Order

object ConfirmedOrderFilter : a42<OfferInfo> {
    /**
     * Matches only Confirmed status; isActive is not checked, unlike PendingOrderFilter.
     */
    override fun d(it: OfferInfo): Boolean = it.status == Order.OrderStatus.Confirmed
}
