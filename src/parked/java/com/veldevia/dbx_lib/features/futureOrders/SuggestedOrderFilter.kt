package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import unnamed.Function

internal object SuggestedOrderFilter : Function<List<FutureBookingOrder>, List<FutureBookingOrder>> {
    /**
     * Keeps non-suggested orders in their order; an empty list yields empty.
     */
    override fun apply(orders: List<FutureBookingOrder>) =
        orders.filter { it.isSuggested.not() }
}
