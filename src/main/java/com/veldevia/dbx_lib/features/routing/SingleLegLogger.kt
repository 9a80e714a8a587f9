package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs when we take a single leg from the ETA response.
 */
object SingleLegLogger : ActionConsumer<EstimatedTimeArrival?> {
    fun logSingleLeg(arrival: EstimatedTimeArrival?) {
        // The arrival is ignored; the message is fixed and does not check legs.
        AppLogger.log("take 1 leg")
    }

    override fun accept(t: EstimatedTimeArrival?) = logSingleLeg(t)
}
