/*
 * Logs each UpdateEtaParams value before it is submitted.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs request parameters submitted to the update eta endpoint.
 */
object RequestParamsLogger : ActionConsumer<ETARepository.UpdateEtaParams> {
    fun logParams(params: ETARepository.UpdateEtaParams) {
        // This uses the highlighted logger variant, with the params rendered through one
        // placeholder.
        AppLogger.logHighlighted(" ---------- update eta request params: {}", params)
    }

    override fun accept(t: ETARepository.UpdateEtaParams) = logParams(t)
}
