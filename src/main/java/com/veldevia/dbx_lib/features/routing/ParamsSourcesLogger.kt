/*
 * Logs the location triple each time it is emitted.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import android.location.Location
import com.veldevia.dbx_lib.model.TitledLocation
import unnamed.AppLogger

/**
 * Logs the parameter sources (driver location, destination, stop points).
 */
object ParamsSourcesLogger :
    ActionConsumer<Triple<TitledLocation, List<Location?>?, TitledLocation?>> {
    fun logParamsSources(sources: Triple<TitledLocation, List<Location?>?, TitledLocation?>) {
        // The arguments are reordered for the message: third is printed as driver location, first
        // as destination, and second (the nullable stop list) as stop point, the same layout
        // FirstParamsLogger uses.
        AppLogger.logFormatted(
            "params sources, " +
                    "driver location: {}, " +
                    "destination: {}, " +
                    "stopPoint: {}",
            sources.third, sources.first, sources.second
        )
    }

    override fun accept(t: Triple<TitledLocation, List<Location?>?, TitledLocation?>) =
        logParamsSources(t)
}
