/*
 * Consumer that only logs a fixed message through AppLogger for each TrackedStop and never reads
 * the stop.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import unnamed.AppLogger.log as logMessage
import unnamed.RideStopsManager.TrackedStop

object EnableAddStopConsumer : ThrowingConsumer<TrackedStop> {
    override fun accept(it: TrackedStop) {
        logMessage("enableAddStopButtonForInRadiusStop")
    }
}
