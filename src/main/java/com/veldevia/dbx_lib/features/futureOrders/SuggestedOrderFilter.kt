/*
 * Returns a new list without suggested orders, keeping the rest in their original order; an empty
 * input gives an empty list.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrder

internal object SuggestedOrderFilter : Function<List<FutureBookingOrder>, List<FutureBookingOrder>> {
    override fun apply(orders: List<FutureBookingOrder>) =
        orders.filter { it.isSuggested.not() }
}
