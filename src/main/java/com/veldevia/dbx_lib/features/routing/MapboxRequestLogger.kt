package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs when the Mapbox alternative ETA source is requested.
 */
object MapboxRequestLogger : ActionConsumer<ETARepository.RouteParams> {
    fun logRequest(request: ETARepository.RouteParams) {
        // The route parameters are ignored; only the fixed source name is logged.
        AppLogger.log("alternative eta: requesting mapbox")
    }

    override fun accept(t: ETARepository.RouteParams) = logRequest(t)
}
