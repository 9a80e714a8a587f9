package unnamed

import io.reactivex.rxjava3.functions.Function

object ThirdStopExtractor : Function<kotlin.Triple<Unit, RideStopsManager.NextStopInfo, com.veldevia.dbx_lib.model.Order>, RideStopsManager.NextStopInfo> {
    /**
     * Returns the middle StopPoint. The Unit value and the Order are discarded.
     */
    override fun apply(it: kotlin.Triple<Unit, RideStopsManager.NextStopInfo, com.veldevia.dbx_lib.model.Order>): RideStopsManager.NextStopInfo {
        return it.component2()
    }
}
