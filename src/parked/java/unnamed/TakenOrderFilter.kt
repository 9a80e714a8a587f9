package unnamed

import com.veldevia.dbx_lib.model.Order

object TakenOrderFilter : a42<OfferInfo> {
    /**
     * Matches only Taken status; isActive is not checked, unlike PendingOrderFilter.
     */
    override fun d(it: OfferInfo): Boolean = it.status == Order.OrderStatus.Taken
}
