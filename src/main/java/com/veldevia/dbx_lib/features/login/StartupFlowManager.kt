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
        GetChargingEngine,
        GetMedia,
        GetPlanRideData
    }

    private val completedSteps = ConcurrentHashMap<StartupStepName, Long>()

    /** A step completed again keeps the time of its latest completion. */
    fun completeStep(step: StartupStepName) {
        completedSteps[step] = System.currentTimeMillis()
    }

    /** Whether the step has completed once in this process, so its data is already held locally. */
    fun isStepCompleted(step: StartupStepName): Boolean = completedSteps.containsKey(step)

    fun isAssetsLoaded(): Boolean = isStepCompleted(StartupStepName.GetAssets)

    fun isDriverLoaded(): Boolean = isStepCompleted(StartupStepName.GetDriver)

    fun isSystemSettingsLoaded(): Boolean = isStepCompleted(StartupStepName.GetSystemSettings)

    fun isLoyaltyGoalsLoaded(): Boolean = isStepCompleted(StartupStepName.GetLoyaltyGoals)

    fun isLoyaltySettingsLoaded(): Boolean = isStepCompleted(StartupStepName.GetLoyaltySettings)

    fun isFeatureHubLoaded(): Boolean = isStepCompleted(StartupStepName.GetFeatureHub)

    fun isUpcomingOrderLoaded(): Boolean = isStepCompleted(StartupStepName.GetUpcomingOrder)

    fun isCurrentOrderLoaded(): Boolean = isStepCompleted(StartupStepName.GetCurrentOrder)

    fun isChargingEngineLoaded(): Boolean = isStepCompleted(StartupStepName.GetChargingEngine)

    fun isMediaLoaded(): Boolean = isStepCompleted(StartupStepName.GetMedia)

    fun isPlanRideLoaded(): Boolean = isStepCompleted(StartupStepName.GetPlanRideData)

    /** Forgets every completed step (sign-out), so the next login loads all again. */
    fun reset() {
        completedSteps.clear()
    }

    /** A step's entry in the String-keyed map form that FlowMapTypeToken reads (no member is read). */
    class FlowEntry

    companion object {
        @JvmField
        val instance = StartupFlowManager()

        fun completeStep(step: StartupStepName) = instance.completeStep(step)

        fun onStepCompleted(step: StartupStepName) = instance.completeStep(step)

        fun markStepCompleted(step: StartupStepName) = instance.completeStep(step)
    }
}
