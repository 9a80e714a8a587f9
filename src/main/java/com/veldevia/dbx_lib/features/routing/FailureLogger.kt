/*
 * Logs a fixed message for every emission it receives.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs failed ETA results.
 */
object FailureLogger : ActionConsumer<EstimatedTimeArrival?> {
    fun logFailure(@Suppress("UNUSED_PARAMETER") arrival: EstimatedTimeArrival?) {
        // The arrival, null or not, is never read, so no detail about the failure reaches the log.
        AppLogger.log("failed")
    }

    override fun accept(t: EstimatedTimeArrival?) = logFailure(t)
}
