/*
 * Passes an orders-and-flag pair only when the flag is true and the list holds at least one order.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.FutureBookingOrder

internal object NonEmptyOrdersPredicate : Predicate<Pair<List<FutureBookingOrder>, Boolean>> {
    override fun test(it: Pair<List<FutureBookingOrder>, Boolean>) =
        it.second && it.first.isNotEmpty()
}
