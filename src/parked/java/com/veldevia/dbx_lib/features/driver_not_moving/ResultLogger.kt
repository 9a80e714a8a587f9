package com.veldevia.dbx_lib.features.driver_not_moving

import unnamed.Logger3
import unnamed.YX

/**
 * Logs the whole result through its string form.
 */
internal object ResultLogger : YX<DriverNotMovingChecker.Result> {

    fun logResult(it: DriverNotMovingChecker.Result) {
        Logger3.j("driver not moving result: {}", it)
    }

    override fun accept(p1: DriverNotMovingChecker.Result) {
        logResult(p1)
    }
}
