/*
 * Rx mapping function that keeps the order list from a pair of an order list and an integer set,
 * dropping the set.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrder

internal object OrdersListExtractor :
    Function<Pair<List<FutureBookingOrder>, Set<Int>>, List<FutureBookingOrder>> {
    override fun apply(it: Pair<List<FutureBookingOrder>, Set<Int>>) =
        it.first
}
