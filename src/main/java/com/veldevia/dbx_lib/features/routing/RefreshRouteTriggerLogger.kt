package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs when a refresh of the current route is triggered.
 */
object RefreshRouteTriggerLogger : ActionConsumer<Any?> {
    /**
     * Typed Any? so it can sit on any stream; the emitted value is ignored.
     */
    override fun accept(t: Any?) {
        AppLogger.log("on refresh route triggered")
    }
}
