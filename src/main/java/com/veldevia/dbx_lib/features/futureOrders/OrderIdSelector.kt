package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import io.reactivex.rxjava3.functions.Function

/**
 * Selector that extracts the order ID.
 */
internal object OrderIdSelector : Function<FutureBookingOrder, Int?> {
    /**
     * Same mapping as OrderIdMapper; the result type is nullable.
     */
    override fun apply(it: FutureBookingOrder) = it.id
}
