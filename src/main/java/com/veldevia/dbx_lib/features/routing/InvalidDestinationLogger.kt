/*
 * Logs one element of the location triple with an invalid-destination message.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import android.location.Location
import com.veldevia.dbx_lib.model.TitledLocation
import unnamed.AppLogger

/**
 * Logs invalid destinations.
 */
object InvalidDestinationLogger :
    ActionConsumer<Triple<TitledLocation, List<Location?>?, TitledLocation?>> {
    fun logInvalid(params: Triple<TitledLocation, List<Location?>?, TitledLocation?>) {
        // Only the third element is printed; the first element and the stop list do not appear in
        // the log.
        AppLogger.logFormatted("invalid destination {}", params.third)
    }

    override fun accept(t: Triple<TitledLocation, List<Location?>?, TitledLocation?>) =
        logInvalid(t)
}
