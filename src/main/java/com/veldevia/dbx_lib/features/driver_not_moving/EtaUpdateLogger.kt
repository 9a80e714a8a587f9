/*
 * Logs each EstimatedTimeArrival it receives; both methods take a nullable ETA, so a null is
 * handed to the logger as is rather than rejected.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import unnamed.AppLogger
import io.reactivex.rxjava3.functions.Consumer

internal object EtaUpdateLogger : Consumer<EstimatedTimeArrival> {

    fun logEtaUpdate(eta: EstimatedTimeArrival?) {
        AppLogger.logFormat("on eta updated: {}", eta)
    }

    override fun accept(t: EstimatedTimeArrival?) {
        logEtaUpdate(t)
    }
}
