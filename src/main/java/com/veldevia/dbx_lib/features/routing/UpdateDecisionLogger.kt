package com.veldevia.dbx_lib.features.routing

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import unnamed.AppLogger

/**
 * Logs the decision factors (distance threshold, time deviation, first response) used to decide eta updates.
 */
object UpdateDecisionLogger :
    ActionConsumer<Triple<Boolean, Boolean, Boolean>> {
    /**
     * Argument order matches ShouldUpdateMapper's reading: first is distance below threshold,
     * second is time deviation, third is first response.
     */
    fun logDecision(decision: Triple<Boolean, Boolean, Boolean>) {
        AppLogger.logFormatted(
            "is distance from pickup blow then threshold? {}," +
                    "should update because time deviation? {}, " +
                    "is first response: {}",
            decision.first, decision.second, decision.third
        )
    }

    override fun accept(t: Triple<Boolean, Boolean, Boolean>) =
        logDecision(t)
}
