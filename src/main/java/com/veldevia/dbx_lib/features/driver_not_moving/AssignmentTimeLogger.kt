package com.veldevia.dbx_lib.features.driver_not_moving

import unnamed.Logger3
import io.reactivex.rxjava3.functions.Consumer

internal object AssignmentTimeLogger : Consumer<Long> {

    /**
     * The value is logged unchanged, with no unit conversion.
     */
    fun logAssignmentTime(it: Long) {
        Logger3.logFormat("mituresFromAssignmentTime: {}", it)
    }

    override fun accept(time: Long) {
        logAssignmentTime(time)
    }
}
