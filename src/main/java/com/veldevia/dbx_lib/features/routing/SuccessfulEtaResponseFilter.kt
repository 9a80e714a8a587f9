package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Predicate as FilterPredicate
import unnamed.ResponseWrapper

/**
 * Keeps only successful ETA API responses that actually include a payload.
 */
object SuccessfulEtaResponseFilter : FilterPredicate<ResponseWrapper> {
    /**
     * Both conditions are required. An ok() response with a null body is dropped, so a body read
     * after this filter is non-null.
     */
    fun isSuccessfulResponse(response: ResponseWrapper): Boolean =
        response.ok() && response.getBody() != null

    override fun test(t: ResponseWrapper): Boolean = isSuccessfulResponse(t)
}
