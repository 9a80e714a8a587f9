package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import unnamed.Function

/**
 * Ignores the list, whether empty or not, and always yields false.
 */
internal
object AlwaysFalseListMapper : Function<List<FutureBookingOrder>, Boolean> {
    override fun apply(it: List<FutureBookingOrder>): Boolean = false
}
