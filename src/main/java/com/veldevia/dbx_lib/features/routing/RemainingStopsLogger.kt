package com.veldevia.dbx_lib.features.routing

import android.location.Location
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.Logger3

/**
 * Logs the remaining new stop points.
 */
object RemainingStopsLogger : ActionConsumer<ArrayList<Location>> {
    /**
     * The list is passed whole to the formatter; an empty list still produces a line.
     */
    fun logRemaining(stops: ArrayList<Location>) {
        Logger3.logFormatted("remains new stops point. {}", stops)
    }

    override fun accept(t: ArrayList<Location>) = logRemaining(t)
}
