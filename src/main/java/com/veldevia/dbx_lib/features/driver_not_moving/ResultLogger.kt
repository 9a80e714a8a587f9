package com.veldevia.dbx_lib.features.driver_not_moving

import io.reactivex.rxjava3.functions.Consumer
import unnamed.Logger3

/**
 * Logs the whole result through its string form.
 */
internal object ResultLogger : Consumer<DriverNotMovingChecker.Result> {

    fun logResult(it: DriverNotMovingChecker.Result) {
        Logger3.logFormat("driver not moving result: {}", it)
    }

    override fun accept(result: DriverNotMovingChecker.Result) {
        logResult(result)
    }
}
