/*
 * Sends each pair to analytics as two arguments, in this order: the first Boolean, then the id2 of
 * the pair's next stop.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer

class ArrivalStatusConsumer(
    private val analytics: AnalyticsTracker
) : Consumer<kotlin.Pair<kotlin.Boolean, RideStopsManager.NextStopInfo>> {
    override fun accept(it: kotlin.Pair<kotlin.Boolean, RideStopsManager.NextStopInfo>) {
        analytics.trackServiceCategoryToggle(it.component1(), it.component2().stop.id2)
    }
}
