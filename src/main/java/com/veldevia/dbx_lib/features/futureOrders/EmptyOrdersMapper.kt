/*
 * Rx mapping function that discards any future orders response and replaces it with the empty list
 * from ArrayUtils.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrder
import unnamed.ArrayUtils
import unnamed.FutureOrdersResponse

internal object EmptyOrdersMapper : Function<FutureOrdersResponse, List<FutureBookingOrder>> {
    override fun apply(it: FutureOrdersResponse): List<FutureBookingOrder> = ArrayUtils.emptyList()
}
