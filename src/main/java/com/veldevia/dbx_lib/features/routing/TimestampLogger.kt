package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs the received ETA timestamp together with the will-arrive-at value.
 */
object TimestampLogger : ActionConsumer<Pair<Long, Long>> {
    /**
     * The two Longs are logged together through the pair's string form, in the order they were
     * received.
     */
    fun logTimestamps(timestamps: Pair<Long, Long>) {
        AppLogger.logFormatted(
            "receivedETATimeStampAndWillArriveAt, {}", timestamps
        )
    }

    override fun accept(t: Pair<Long, Long>) = logTimestamps(t)
}
