package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs that all route legs are taken, with the legs flag.
 */
object AllLegsLogger : ActionConsumer<EstimatedTimeArrival?> {
    fun logLegs(arrival: EstimatedTimeArrival?) {
        // A null arrival throws NullPointerException even though the type allows null.
        AppLogger.logFormatted("take all legs, {}", arrival!!.hasMultipleLegs())
    }

    override fun accept(t: EstimatedTimeArrival?) = logLegs(t)
}
