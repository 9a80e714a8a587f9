package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.Logger3

/**
 * Logs whether the current ETA response is the first one received.
 */
object FirstResponseFlagLogger : ActionConsumer<Boolean> {
    /**
     * Unlike FirstResponseLogger, this one includes the flag value in the line.
     */
    fun logFlag(isFirstResponse: Boolean) {
        Logger3.logFormatted("first response ? {}", isFirstResponse)
    }

    override fun accept(t: Boolean) = logFlag(t)
}
