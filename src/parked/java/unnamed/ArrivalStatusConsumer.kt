package unnamed

class ArrivalStatusConsumer(
    private val analytics: AnalyticsTracker
) : YX<kotlin.Pair<kotlin.Boolean, MultipleRideRepository.StopPoint>> {
    /**
     * Reports the flag together with stop.id2. No other stop fields are sent.
     */
    override fun accept(it: kotlin.Pair<kotlin.Boolean, MultipleRideRepository.StopPoint>) {
        analytics.trackServiceCategoryToggle(it.component1(), it.component2().stop.id2)
    }
}
