/*
 * Consumer that logs a fixed out-of-radius message through AppLogger for each NextStopInfo and
 * ignores its contents.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import unnamed.AppLogger.log as logMessage
import unnamed.RideStopsManager.NextStopInfo

object LogOutOfRadiusConsumer : ThrowingConsumer<NextStopInfo> {
    override fun accept(it: NextStopInfo) {
        logMessage("driver NOT in stop radius")
    }
}
