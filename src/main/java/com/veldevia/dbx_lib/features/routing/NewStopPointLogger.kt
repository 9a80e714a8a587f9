/*
 * Logs each emitted list of stop locations.
 */
package com.veldevia.dbx_lib.features.routing

import android.location.Location
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs updated stop point locations.
 */
object NewStopPointLogger : ActionConsumer<List<Location?>?> {
    fun logNewStopPoint(locations: List<Location?>?) {
        // Both a null list and null entries inside it are passed to the placeholder as they are.
        AppLogger.logFormatted("on new stop point, {}", locations)
    }

    override fun accept(t: List<Location?>?) = logNewStopPoint(t)
}
