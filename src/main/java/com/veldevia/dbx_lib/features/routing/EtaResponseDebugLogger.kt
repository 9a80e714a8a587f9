/*
 * Writes each ETA emission to the log through AppLogger's highlighted variant.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs every ETA response.
 */
object EtaResponseDebugLogger : ActionConsumer<EstimatedTimeArrival> {
    fun logEtaResponse(arrival: EstimatedTimeArrival) {
        // The ETA is rendered through the single {} placeholder.
        AppLogger.logHighlighted(" -------- on eta response: {}", arrival)
    }

    override fun accept(t: EstimatedTimeArrival) = logEtaResponse(t)
}
