package unnamed

/**
 * The driver priority entry of the plan-ride menu: the entry itself, built around what a tap
 * runs, and whether the priority feature is on.
 */
interface PriorityMenuContract {
    fun createMenuItem(action: Runnable): QuickAction

    fun isPriorityFeatureEnabled(): Boolean
}
