/*
 * Passes an OfferInfo only when its status equals Order.OrderStatus.Taken, dropping all others.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

import com.veldevia.dbx_lib.model.Order

object TakenOrderFilter : Predicate<OfferInfo> {
    override fun test(it: OfferInfo): Boolean = it.status == Order.OrderStatus.Taken
}
