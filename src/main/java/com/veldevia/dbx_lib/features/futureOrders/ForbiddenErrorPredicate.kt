/*
 * Matches a response exception only when its response carries HTTP status 403 (Forbidden).
 */
package com.veldevia.dbx_lib.features.futureOrders

import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import io.reactivex.rxjava3.functions.Predicate

internal object ForbiddenErrorPredicate : Predicate<ResponseException> {
    override fun test(it: ResponseException) = it.response.httpCode == 403
}
