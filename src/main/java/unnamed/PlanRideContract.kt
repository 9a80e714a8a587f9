package unnamed

import com.veldevia.dbx_lib.model.PlanRideData

/** Plan ride (driving home): whether it is on, its stored data, and its quick action. */
interface PlanRideContract {
    fun isFeatureEnabled(): Boolean

    fun buildQuickAction(action: Runnable): QuickAction

    fun getPlanRideData(): PlanRideData?
}
