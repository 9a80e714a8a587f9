package unnamed

import unnamed.StopsTracker.TrackedStop

/**
 * Only logs a fixed message; the tracked stop is never modified.
 */
object EnableAddStopConsumer : ThrowingConsumer<TrackedStop, Throwable> {
    override fun accept(it: TrackedStop) {
        logMessage("enableAddStopButtonForInRadiusStop")
    }
}
