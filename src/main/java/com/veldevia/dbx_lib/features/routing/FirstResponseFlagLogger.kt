package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs whether the current ETA response is the first one received.
 */
object FirstResponseFlagLogger : ActionConsumer<Boolean> {
    /**
     * Unlike FirstResponseLogger, this one includes the flag value in the line.
     */
    fun logFlag(isFirstResponse: Boolean) {
        AppLogger.logFormatted("first response ? {}", isFirstResponse)
    }

    override fun accept(t: Boolean) = logFlag(t)
}
