/*
 * Maps an order to its id, which may be null and is passed on unchanged.
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import io.reactivex.rxjava3.functions.Function

internal object OrderIdMapper : Function<FutureBookingOrder, Int?> {
    override fun apply(o: FutureBookingOrder): Int? = o.id
}
