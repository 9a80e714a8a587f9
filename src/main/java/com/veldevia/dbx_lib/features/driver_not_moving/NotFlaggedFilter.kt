/*
 * Keeps a (RouteDistanceParams, Boolean) pair only when its Boolean is false; a true flag drops
 * the pair from the RxJava stream.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import io.reactivex.rxjava3.functions.Predicate

internal object NotFlaggedFilter : Predicate<Pair<DriverNotMovingChecker.RouteDistanceParams, Boolean>> {

    fun isNotFlagged(it: Pair<DriverNotMovingChecker.RouteDistanceParams, Boolean>): Boolean {
        val isFlag = it.second

        return !isFlag
    }

    override fun test(t: Pair<DriverNotMovingChecker.RouteDistanceParams, Boolean>): Boolean {
        return isNotFlagged(t)
    }
}
