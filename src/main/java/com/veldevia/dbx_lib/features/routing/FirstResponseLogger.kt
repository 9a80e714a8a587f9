package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs confirmation when the first ETA response arrives.
 */
object FirstResponseLogger : ActionConsumer<Boolean> {
    /**
     * The flag is ignored: the same message is logged for true and false.
     */
    fun logFirstResponse(flag: Boolean) {
        AppLogger.log("is first eta response!")
    }

    override fun accept(t: Boolean) = logFirstResponse(t)
}
