package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs whether the driver is currently below the pickup distance threshold.
 */
object PickupThresholdLogger : ActionConsumer<Boolean> {
    /**
     * Logs the flag as given; true and false both produce a line.
     */
    fun logThreshold(isBelow: Boolean) {
        AppLogger.logFormatted("isDistanceFromPickupBelowTheThreshold, {}", isBelow)
    }

    override fun accept(t: Boolean) = logThreshold(t)
}
