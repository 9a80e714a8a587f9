/*
 * Logs a (distance, duration) Int pair, reading first as distance and second as duration, the
 * layout EtaDistanceDurationMapper produces.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import unnamed.AppLogger
import io.reactivex.rxjava3.functions.Consumer

internal object NewEtaLogger :
    Consumer<Pair<Int, Int>> {

    fun logNewEta(it: Pair<Int, Int>) {
        val distance = it.first
        val duration = it.second

        AppLogger.logFormat("new eta: distance: {}, duration:{}", distance, duration)
    }

    override fun accept(t: Pair<Int, Int>) {
        logNewEta(t)
    }
}
