/*
 * Logs each update-ETA interval emission.
 */
package com.veldevia.dbx_lib.features.routing

import java.io.Serializable
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs update eta interval ticks.
 */
object UpdateEtaTickLogger : ActionConsumer<Serializable> {
    fun logTick(tick: Serializable) {
        // Any Serializable tick is rendered through the placeholder.
        AppLogger.logFormatted("on update eta interval tick: {}", tick)
    }

    override fun accept(t: Serializable) = logTick(t)
}
