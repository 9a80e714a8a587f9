package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import io.reactivex.rxjava3.functions.Function

/**
 * Mapper that picks one order from the list.
 */
internal object SingleOrderMapper : Function<List<FutureBookingOrder>, FutureBookingOrder> {
    /**
     * Same mapping as FirstOrderMapper; both defer to the list's m0.
     */
    override fun apply(it: List<FutureBookingOrder>) = it.first()
}
