package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs when the ETA response is not the first one received.
 */
object NotFirstResponseLogger : ActionConsumer<Boolean> {
    /**
     * The flag is ignored; the same message is logged for either value.
     */
    fun logNotFirst(isFirst: Boolean) {
        AppLogger.log("not first response!")
    }

    override fun accept(t: Boolean) = logNotFirst(t)
}
