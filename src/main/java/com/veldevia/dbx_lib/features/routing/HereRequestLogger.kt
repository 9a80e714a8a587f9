package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.Logger3

/**
 * Logs when the HERE alternative ETA source is requested.
 */
object HereRequestLogger : ActionConsumer<ETARepository.RouteParams> {
    /**
     * The route parameters are ignored; only the fixed source name is logged.
     */
    fun logRequest(request: ETARepository.RouteParams) {
        Logger3.log("alternative eta: requesting HERE")
    }

    override fun accept(t: ETARepository.RouteParams) = logRequest(t)
}
