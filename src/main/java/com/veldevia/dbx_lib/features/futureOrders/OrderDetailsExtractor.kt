package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import unnamed.FutureOrderDetails
import io.reactivex.rxjava3.functions.Function

/**
 * Function: extracts [FutureBookingOrderDetails] from a [FutureOrderDetails] wrapper.
 * @see Function
 */
object OrderDetailsExtractor : Function<FutureOrderDetails, FutureBookingOrderDetails?> {
    /**
     * Returns null when details are absent. ValidOrderFilter is the check that rules that case
     * out.
     */
    override fun apply(it: FutureOrderDetails): FutureBookingOrderDetails? = it.details
}
