/*
 * Rx predicate that passes any response whose HTTP code is not 429 (Too Many Requests).
 */
package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import io.reactivex.rxjava3.functions.Predicate

internal object NotRateLimitedFilter : Predicate<FutureOrdersResponse> {
    override fun test(it: FutureOrdersResponse) = it.httpCode != 429
}
