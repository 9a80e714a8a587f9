package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs when the 2GIS alternative ETA source is requested.
 */
object TwoGisRequestLogger : ActionConsumer<ETARepository.RouteParams> {
    fun logRequest(request: ETARepository.RouteParams) {
        // The route parameters are ignored; only the fixed source name is logged.
        AppLogger.log("alternative eta: requesting 2gis")
    }

    override fun accept(t: ETARepository.RouteParams) = logRequest(t)
}
