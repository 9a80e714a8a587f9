package com.veldevia.dbx_lib.features.driver_not_moving

import unnamed.Logger3
import io.reactivex.rxjava3.functions.Consumer

internal object RouteParamsLogger : Consumer<DriverNotMovingChecker.RouteDistanceParams> {

    /**
     * Logs the params through their string form; nothing is changed.
     */
    fun logRouteParams(it: DriverNotMovingChecker.RouteDistanceParams) {
        Logger3.logFormat("route distance params: {}", it)
    }

    override fun accept(params: DriverNotMovingChecker.RouteDistanceParams) {
        logRouteParams(params)
    }
}
