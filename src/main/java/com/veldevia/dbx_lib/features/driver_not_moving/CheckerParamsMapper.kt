/*
 * Drops the Boolean half of a (RouteDistanceParams, Boolean) pair and returns the params as they
 * are, as an RxJava Function singleton.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import io.reactivex.rxjava3.functions.Function

internal object CheckerParamsMapper :
    Function<Pair<DriverNotMovingChecker.RouteDistanceParams, Boolean>, DriverNotMovingChecker.RouteDistanceParams> {

    fun extractChecker(
        it: Pair<DriverNotMovingChecker.RouteDistanceParams, Boolean>
    ): DriverNotMovingChecker.RouteDistanceParams {
        // The Boolean is discarded here, so any filtering on it has to happen before this mapping.
        return it.first
    }

    override fun apply(
        t: Pair<DriverNotMovingChecker.RouteDistanceParams, Boolean>
    ): DriverNotMovingChecker.RouteDistanceParams {
        return extractChecker(t)
    }
}
