/*
 * Rx predicate that passes only responses with HTTP code 429, the exact complement of
 * NotRateLimitedFilter.
 */
package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import io.reactivex.rxjava3.functions.Predicate

internal object RateLimitedFilter : Predicate<FutureOrdersResponse> {
    override fun test(it: FutureOrdersResponse) = it.httpCode == 429
}
