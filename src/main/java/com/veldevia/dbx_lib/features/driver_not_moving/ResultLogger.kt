/*
 * Logs each checker Result through the logger's format call, so the text shown depends on how
 * Result renders as a string.
 */
package com.veldevia.dbx_lib.features.driver_not_moving

import io.reactivex.rxjava3.functions.Consumer
import unnamed.AppLogger

internal object ResultLogger : Consumer<DriverNotMovingChecker.Result> {

    fun logResult(it: DriverNotMovingChecker.Result) {
        AppLogger.logFormat("driver not moving result: {}", it)
    }

    override fun accept(result: DriverNotMovingChecker.Result) {
        logResult(result)
    }
}
