/*
 * Logs the duration in seconds of each ETA it receives; it does not check isSuccess itself.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs successful EstimatedTimeArrival results, including their duration in seconds.
 */
object EtaSuccessLogger : ActionConsumer<EstimatedTimeArrival> {
    fun logSuccess(arrival: EstimatedTimeArrival) {
        // Only getDurationInSeconds() is written, not the whole ETA.
        AppLogger.logFormatted("success, {}", arrival.getDurationInSeconds())
    }

    override fun accept(t: EstimatedTimeArrival) = logSuccess(t)
}
