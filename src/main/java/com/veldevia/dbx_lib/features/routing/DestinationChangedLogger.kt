/*
 * Writes each new destination to the app log and leaves the stream unchanged.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.TitledLocation
import unnamed.AppLogger

/**
 * Logs when the destination changes.
 */
object DestinationChangedLogger : ActionConsumer<TitledLocation> {
    fun logDestination(location: TitledLocation) {
        // The location fills the single {} placeholder.
        AppLogger.logFormatted("on destination changed: {}", location)
    }

    override fun accept(t: TitledLocation) = logDestination(t)
}
