package com.veldevia.dbx_lib.features.login

import java.util.concurrent.ConcurrentHashMap

/**
 * Records which startup steps (the data loads done at login) have completed, with the time each
 * one completed.
 */
class StartupFlowManager {

    enum class StartupStepName {
        GetAssets,
        GetDriver,
        GetSystemSettings,
        GetLoyaltyGoals,
        GetLoyaltySettings,
        GetFeatureHub,
        GetUpcomingOrder,
        GetCurrentOrder,
        GetChargingEngine
    }

    private val completedSteps = ConcurrentHashMap<StartupStepName, Long>()

    /** A step completed again keeps the time of its latest completion. */
    fun completeStep(step: StartupStepName) {
        completedSteps[step] = System.currentTimeMillis()
    }

    companion object {
        @JvmField
        val instance = StartupFlowManager()

        fun completeStep(step: StartupStepName) = instance.completeStep(step)

        fun onStepCompleted(step: StartupStepName) = instance.completeStep(step)
    }
}
