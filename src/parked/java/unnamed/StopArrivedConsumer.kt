package unnamed

import unnamed.MultipleRideRepository.StopEvent.EmptyState

/**
 * Event contents are unused; each EmptyState triggers one trackAppClose call.
 */
class StopArrivedConsumer(private val analyticsTracker: AnalyticsTracker) : ThrowingConsumer<EmptyState, Throwable> {
    override fun accept(it: EmptyState) {
        analyticsTracker.trackAppClose()
    }
}
