package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs when a refresh of the to-pickup route is triggered.
 */
object PickupRefreshLogger : ActionConsumer<Pair<Long, ETARepository.EtaResult>> {
    /**
     * Parameters are declared nullable while accept passes non-null values; the pair's contents
     * are never read.
     */
    fun logRefresh(mutablePair: Pair<Long?, ETARepository.EtaResult?>) {
        AppLogger.log("refresh route to pick up triggered!")
    }

    override fun accept(t: Pair<Long, ETARepository.EtaResult>) = logRefresh(t)
}
