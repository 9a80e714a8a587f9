/*
 * Logs each tick of the to-destination validation interval.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs interval ticks for the to-destination validation cycle.
 */
object RouteDestinationTickLogger : ActionConsumer<Long> {
    fun logTick(tick: Long) {
        // The tick value fills the single placeholder.
        AppLogger.logFormatted("on route to destination validation interval tick: {}", tick)
    }

    override fun accept(t: Long) = logTick(t)
}
