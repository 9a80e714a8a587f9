/*
 * Logs the route distance on assignment, as a stateless RxJava Consumer<Int> singleton that any
 * operator taking a Consumer can use.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import unnamed.AppLogger
import io.reactivex.rxjava3.functions.Consumer

internal object AssignmentRouteDistanceLogger : Consumer<Int> {

    fun logAssignmentRouteDistance(it: Int) {
        AppLogger.logFormat("route distance on assignment: {}", it)
    }

    override fun accept(distance: Int) {
        logAssignmentRouteDistance(distance)
    }
}
