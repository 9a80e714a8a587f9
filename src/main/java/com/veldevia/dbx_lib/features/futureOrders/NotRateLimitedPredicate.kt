/*
 * Passes every response except one with HTTP status 429 (Too Many Requests), whatever its other
 * fields hold.
 */
package com.veldevia.dbx_lib.features.futureOrders

import unnamed.FutureOrdersResponse
import io.reactivex.rxjava3.functions.Predicate

internal object NotRateLimitedPredicate : Predicate<FutureOrdersResponse> {
    override fun test(it: FutureOrdersResponse) = it.httpCode != 429
}
