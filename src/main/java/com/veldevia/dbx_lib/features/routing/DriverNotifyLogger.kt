package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.model.ContinuousEtaResponseBody
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs whether the driver should be notified about the received continuous ETA body.
 */
object DriverNotifyLogger : ActionConsumer<ContinuousEtaResponseBody?> {
    fun logNotifyDriver(body: ContinuousEtaResponseBody?) {
        // The !! throws NullPointerException on a null body even though the parameter type allows
        // it.
        AppLogger.logFormatted("should notify driver? {}", body!!.shouldNotifyDriver())
    }

    override fun accept(t: ContinuousEtaResponseBody?) = logNotifyDriver(t)
}
