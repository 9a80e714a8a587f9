/*
 * Logs the location triple once for each emission, using a message prefixed as the first parameter
 * sources.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import android.location.Location
import com.veldevia.dbx_lib.model.TitledLocation
import unnamed.AppLogger

/**
 * Logs the first set of location parameters (driver, destination, stop points).
 */
object FirstParamsLogger : ActionConsumer<Triple<TitledLocation, List<Location?>?, TitledLocation?>> {
    fun logParams(params: Triple<TitledLocation, List<Location?>?, TitledLocation?>) {
        // The placeholders take the triple out of order: third is shown as driver location, first
        // as destination, and second (the nullable stop list) as stop point.
        AppLogger.logFormatted("first params sources, driver location: {}, destination: {}, stopPoint: {}",
            params.third, params.first, params.second)
    }

    override fun accept(t: Triple<TitledLocation, List<Location?>?, TitledLocation?>) =
        logParams(t)
}
