/*
 * Rx mapping function that discards a list of future booking orders and always yields false.
 */
package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.FutureBookingOrder

internal
object AlwaysFalseListMapper : Function<List<FutureBookingOrder>, Boolean> {
    override fun apply(it: List<FutureBookingOrder>): Boolean = false
}
