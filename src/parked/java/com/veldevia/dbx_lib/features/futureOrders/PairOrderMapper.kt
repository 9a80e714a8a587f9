package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.model.FutureBookingOrder
import unnamed.Function

internal object PairOrderMapper : Function<Pair<FutureBookingOrder, List<FutureBookingOrder>>, FutureBookingOrder> {
    override fun apply(it: Pair<FutureBookingOrder, List<FutureBookingOrder>>) = it.first
}
