/*
 * Logs each emitted list of remaining new stop locations.
 */
package com.veldevia.dbx_lib.features.routing

import android.location.Location
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs the remaining new stop points.
 */
object RemainingStopsLogger : ActionConsumer<ArrayList<Location>> {
    fun logRemaining(stops: ArrayList<Location>) {
        // The whole list fills one placeholder.
        AppLogger.logFormatted("remains new stops point. {}", stops)
    }

    override fun accept(t: ArrayList<Location>) = logRemaining(t)
}
