package unnamed

import unnamed.MultipleRideRepository.StopEvent.EmptyState
import unnamed.StopsTracker.NextStopInfo

/**
 * Discards the input info; every item maps to a fresh EmptyState.
 */
object EmptyStopEventMapper : Function<NextStopInfo, EmptyState> {
    override fun apply(it: NextStopInfo): EmptyState {
        return EmptyState()
    }
}
