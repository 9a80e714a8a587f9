package unnamed

import com.veldevia.dbx_lib.model.Order

object PendingOrderFilter : a42<OfferInfo> {
    /**
     * Both must hold; a Pending offer that is not active is rejected.
     */
    override fun d(it: OfferInfo): Boolean =
        it.status == Order.OrderStatus.Pending && it.isActive
}
