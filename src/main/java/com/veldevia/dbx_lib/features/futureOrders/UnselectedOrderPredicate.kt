/*
 * Matches when no order in the list has the paired id; a null id matches unless some order's id is
 * also null.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.FutureBookingOrder

internal object UnselectedOrderPredicate : Predicate<Pair<List<FutureBookingOrder>, Int?>> {
    override fun test(it: Pair<List<FutureBookingOrder>, Int?>) =
        it.first.firstOrNull { order -> order.id == it.second } == null
}
