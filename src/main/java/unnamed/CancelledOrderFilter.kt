/*
 * Passes an OfferInfo only when its status equals Order.OrderStatus.Cancelled, dropping all
 * others.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

import com.veldevia.dbx_lib.model.Order

object CancelledOrderFilter : Predicate<OfferInfo> {
    override fun test(it: OfferInfo): Boolean = it.status == Order.OrderStatus.Cancelled
}
