/*
 * Passes an OfferInfo only when its status is Pending and it is also active, unlike the other
 * status filters.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

import com.veldevia.dbx_lib.model.Order

object PendingOrderFilter : Predicate<OfferInfo> {
    override fun test(it: OfferInfo): Boolean =
        it.status == Order.OrderStatus.Pending && it.isActive
}
