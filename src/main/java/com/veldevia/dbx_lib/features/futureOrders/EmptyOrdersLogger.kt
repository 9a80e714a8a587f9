package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import unnamed.Logger
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

/**
 * Logger that records when an empty orders list is received.
 */
internal object EmptyOrdersLogger : ThrowingConsumer<FutureOrdersResponse> {
    override fun accept(it: FutureOrdersResponse) {
        // Logs a fixed message; the response contents are neither included nor changed.
        Logger.log("Received empty future orders list")
    }
}
