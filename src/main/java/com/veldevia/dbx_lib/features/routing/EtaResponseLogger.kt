package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger
import unnamed.ResponseWrapper

/**
 * Logs the raw response emitted by the update eta API.
 */
object EtaResponseLogger : ActionConsumer<ResponseWrapper> {
    fun logResponse(response: ResponseWrapper) {
        // The whole wrapper is logged, whether the response is ok() or not.
        AppLogger.logFormatted("update eta response: {}", response)
    }

    override fun accept(t: ResponseWrapper) = logResponse(t)
}
