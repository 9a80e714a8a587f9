/*
 * Logs whether each ETA reports multiple legs.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs whether an incoming ETA has legs.
 */
object HasLegsLogger : ActionConsumer<EstimatedTimeArrival?> {
    fun logHasLegs(arrival: EstimatedTimeArrival?) {
        // The arrival is force-unwrapped, so a null emission throws here instead of being logged.
        AppLogger.log("has legs? " + arrival!!.hasMultipleLegs())
    }

    override fun accept(t: EstimatedTimeArrival?) = logHasLegs(t)
}
