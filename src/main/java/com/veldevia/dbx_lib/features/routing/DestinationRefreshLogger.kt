/*
 * Logs a fixed message for each to-destination refresh emission.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.Order
import unnamed.AppLogger

/**
 * Logs when a to-destination route refresh is triggered.
 */
object DestinationRefreshLogger : ActionConsumer<Pair<Pair<Long, Order>, ETARepository.EtaResult>> {
    /**
     * The nested Long, Order and EtaResult are not read; the log records only that an emission
     * arrived.
     */
    fun logRefresh(mutablePair: Pair<Pair<Long, Order>, ETARepository.EtaResult>) {
        AppLogger.log("refresh route to destination triggered!")
    }

    override fun accept(t: Pair<Pair<Long, Order>, ETARepository.EtaResult>) = logRefresh(t)
}
