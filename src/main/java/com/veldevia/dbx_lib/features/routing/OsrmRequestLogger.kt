package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs when the OSRM alternative ETA source is requested.
 */
object OsrmRequestLogger : ActionConsumer<ETARepository.RouteParams> {
    /**
     * The route parameters are ignored; only the fixed source name is logged.
     */
    fun logRequest(request: ETARepository.RouteParams) {
        AppLogger.log("alternative eta: requesting OSRM")
    }

    override fun accept(t: ETARepository.RouteParams) = logRequest(t)
}
