package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Returns the middle element of each triple, which is its next-stop info, and discards the Unit
 * and the Order.
 */
object TripleStopExtractor : Function<kotlin.Triple<Unit, RideStopsManager.NextStopInfo, com.veldevia.dbx_lib.model.Order>, RideStopsManager.NextStopInfo> {
    override fun apply(it: kotlin.Triple<Unit, RideStopsManager.NextStopInfo, com.veldevia.dbx_lib.model.Order>): RideStopsManager.NextStopInfo {
        return it.component2()
    }
}
