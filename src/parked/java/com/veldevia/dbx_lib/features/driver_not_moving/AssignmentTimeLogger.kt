package com.veldevia.dbx_lib.features.driver_not_moving

import unnamed.Logger3
import unnamed.YX

internal object AssignmentTimeLogger : YX<Long> {

    /**
     * The value is logged unchanged, with no unit conversion.
     */
    fun logAssignmentTime(it: Long) {
        Logger3.f("mituresFromAssignmentTime: {}", it)
    }

    override fun accept(p1: Long) {
        logAssignmentTime(p1)
    }
}
