/*
 * Unwraps the continuous ETA body from each response wrapper.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.model.ContinuousEtaResponseBody
import io.reactivex.rxjava3.functions.Function as MapFunction
import unnamed.ResponseWrapper

/**
 * Extracts the continuous ETA body from a response wrapper.
 */
object ResponseBodyExtractor : MapFunction<ResponseWrapper, ContinuousEtaResponseBody?> {
    /**
     * The body may be null, and RxJava map rejects null results, so wrappers without a body must
     * be removed first, as SuccessfulEtaResponseFilter does.
     */
    fun extractBody(response: ResponseWrapper): ContinuousEtaResponseBody? = response.getBody()

    override fun apply(t: ResponseWrapper): ContinuousEtaResponseBody? = extractBody(t)
}
