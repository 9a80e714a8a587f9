/*
 * Logs each emitted list of stop locations.
 */
package com.veldevia.dbx_lib.features.routing

import android.location.Location
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs the stop points.
 */
object StopsPointLogger : ActionConsumer<ArrayList<Location>> {
    fun logStops(stops: ArrayList<Location>) {
        // The full list goes through one placeholder.
        AppLogger.logFormatted("stops point. {}", stops)
    }

    override fun accept(t: ArrayList<Location>) = logStops(t)
}
