package com.veldevia.dbx_lib.features.futureOrders

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.model.FutureBookingOrder
import unnamed.Logger

/**
 * Logger that records when a future order is auto-clicked.
 */
internal object AutoClickLogger : ThrowingConsumer<FutureBookingOrder> {
    /**
     * Side effect only; the order is not changed and nothing is clicked here.
     */
    override fun accept(it: FutureBookingOrder) {
        Logger.log("Auto click future order ${it.id}")
    }
}
