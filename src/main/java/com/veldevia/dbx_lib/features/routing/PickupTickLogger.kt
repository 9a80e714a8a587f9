package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs interval ticks for the to-pickup validation cycle.
 */
object PickupTickLogger : ActionConsumer<Long> {
    /**
     * Only the tick count is logged; no mode or order is included.
     */
    fun logTick(tick: Long) {
        AppLogger.logFormatted("on route to pickup validation interval tick: {}", tick)
    }

    override fun accept(t: Long) = logTick(t)
}
