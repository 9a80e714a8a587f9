/*
 * Logs each emitted list of old stop locations.
 */
package com.veldevia.dbx_lib.features.routing

import android.location.Location
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs the old stop points.
 */
object OldStopsLogger : ActionConsumer<ArrayList<Location>> {
    fun logOldStops(stops: ArrayList<Location>) {
        // The whole list is rendered through one placeholder.
        AppLogger.logFormatted("old stops point. {}", stops)
    }

    override fun accept(t: ArrayList<Location>) = logOldStops(t)
}
