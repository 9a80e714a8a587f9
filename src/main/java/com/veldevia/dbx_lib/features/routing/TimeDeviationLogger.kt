/*
 * Logs the Boolean result of the time-deviation check for each emission.
 */
package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs whether the ETA passes the time-deviation guard.
 */
object TimeDeviationLogger : ActionConsumer<Boolean> {
    fun logTimeDeviation(passed: Boolean) {
        // The value is written as-is and the stream is left unchanged.
        AppLogger.logFormatted("shouldUpdateBecauseTimeDeviation, {}", passed)
    }

    override fun accept(t: Boolean) = logTimeDeviation(t)
}
