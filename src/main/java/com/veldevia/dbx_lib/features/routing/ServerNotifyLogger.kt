package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs whether the server should be notified about an updated ETA.
 */
object ServerNotifyLogger : ActionConsumer<Boolean> {
    /**
     * Logs the flag whether it is true or false; no filtering happens here.
     */
    fun logNotify(shouldNotify: Boolean) {
        AppLogger.logFormatted("should notify server updated eta? {}", shouldNotify)
    }

    override fun accept(t: Boolean) = logNotify(t)
}
