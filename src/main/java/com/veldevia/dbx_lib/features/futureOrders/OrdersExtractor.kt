/*
 * Rx mapping function that takes the orders ArrayList from a future orders response and emits it
 * without filtering it.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrder
import java.util.ArrayList
import unnamed.FutureOrdersResponse

internal object OrdersExtractor : Function<FutureOrdersResponse, ArrayList<FutureBookingOrder>> {
    override fun apply(it: FutureOrdersResponse) = it.orders
}
