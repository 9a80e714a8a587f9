package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import io.reactivex.rxjava3.functions.Function

/**
 * Mapper that picks one order from the list.
 */
internal object FirstOrderMapper : Function<List<FutureBookingOrder>, FutureBookingOrder> {
    /**
     * Same mapping as SingleOrderMapper; both defer to the list's m0.
     */
    override fun apply(it: List<FutureBookingOrder>) = it.first()
}
