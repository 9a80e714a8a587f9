/*
 * Rx consumer that logs a formatted over-the-limit message, filling its placeholder with the
 * response's HTTP code.
 */
package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import unnamed.Logger
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object RateLimitLogger : ThrowingConsumer<FutureOrdersResponse> {
    override fun accept(it: FutureOrdersResponse) = Logger.logFormatted("Driver excessing the api over the limit: {}", it.httpCode)
}
