/*
 * Returns the single order from an order-and-list pair; the accompanying list is discarded and
 * never read.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrder

internal object PairOrderMapper : Function<Pair<FutureBookingOrder, List<FutureBookingOrder>>, FutureBookingOrder> {
    override fun apply(it: Pair<FutureBookingOrder, List<FutureBookingOrder>>) = it.first
}
