/*
 * Passes an OfferInfo only when its status is Accepted and its isFlagged property is true at the
 * same time.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

import com.veldevia.dbx_lib.model.Order

object AcceptedAndFlaggedPredicate : Predicate<OfferInfo> {

    override fun test(it: OfferInfo): Boolean =
        it.status == Order.OrderStatus.Accepted && it.isFlagged
}
