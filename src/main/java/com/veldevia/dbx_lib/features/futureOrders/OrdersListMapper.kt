/*
 * Returns the order list from an orders-and-flag pair and discards the Boolean flag, which is
 * never read.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrder

internal object OrdersListMapper : Function<Pair<List<FutureBookingOrder>, Boolean>, List<FutureBookingOrder>> {
    override fun apply(it: Pair<List<FutureBookingOrder>, Boolean>) = it.first
}
