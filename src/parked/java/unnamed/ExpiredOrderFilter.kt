package unnamed

import com.veldevia.dbx_lib.model.Order

object ExpiredOrderFilter : a42<OfferInfo> {
    /**
     * Matches only Expired status; isActive is not checked, unlike PendingOrderFilter.
     */
    override fun d(it: OfferInfo): Boolean = it.status == Order.OrderStatus.Expired
}
