/*
 * Logs each tracked-stop change event.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger
import unnamed.RideStopsManager

/**
 * Logs changes of the tracked stops.
 */
object StopsChangedLogger : ActionConsumer<Pair<RideStopsManager.TrackedStop, Boolean>> {
    fun logStopsChanged(event: Pair<RideStopsManager.TrackedStop, Boolean>) {
        // The pair of tracked stop and Boolean flag is rendered as one value through the
        // placeholder.
        AppLogger.logFormatted("on stops changed {}", event)
    }

    override fun accept(t: Pair<RideStopsManager.TrackedStop, Boolean>) =
        logStopsChanged(t)
}
