/*
 * Logs a Long time value under a fixed label, as a stateless RxJava Consumer singleton whose
 * accept only forwards to logAssignmentTime.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import unnamed.AppLogger
import io.reactivex.rxjava3.functions.Consumer

internal object AssignmentTimeLogger : Consumer<Long> {

    fun logAssignmentTime(it: Long) {
        AppLogger.logFormat("mituresFromAssignmentTime: {}", it)
    }

    override fun accept(time: Long) {
        logAssignmentTime(time)
    }
}
