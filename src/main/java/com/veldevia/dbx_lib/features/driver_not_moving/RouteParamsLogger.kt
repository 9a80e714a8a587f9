/*
 * Logs each RouteDistanceParams value through a one-placeholder format call, as a stateless
 * Consumer singleton usable wherever RxJava takes a Consumer.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import unnamed.AppLogger
import io.reactivex.rxjava3.functions.Consumer

internal object RouteParamsLogger : Consumer<DriverNotMovingChecker.RouteDistanceParams> {

    fun logRouteParams(it: DriverNotMovingChecker.RouteDistanceParams) {
        AppLogger.logFormat("route distance params: {}", it)
    }

    override fun accept(params: DriverNotMovingChecker.RouteDistanceParams) {
        logRouteParams(params)
    }
}
