/*
 * Logs a fixed message for each Boolean, whether it is true or false.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer

object DriverFinishStopsConsumer : Consumer<kotlin.Boolean> {
    override fun accept(it: kotlin.Boolean) {
        AppLogger.log("driverFinishStops")
    }
}
