package unnamed

import unnamed.StopsTracker.NextStopInfo

/**
 * Only logs a fixed message; the info itself is never read.
 */
object LogOutOfRadiusConsumer : ThrowingConsumer<NextStopInfo, Throwable> {
    override fun accept(it: NextStopInfo) {
        logMessage("driver NOT in stop radius")
    }
}
