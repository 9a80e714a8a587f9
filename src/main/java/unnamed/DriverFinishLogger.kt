/*
 * Logs the boolean that tells whether the driver finished the stops, as an RxJava side-effect
 * consumer.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

internal object DriverFinishLogger : ThrowingConsumer<Boolean> {
    override fun accept(t: Boolean) = logDriverFinishStops(t)

    private fun logDriverFinishStops(t: Boolean) {
        Logger.logFormat("is driver finish stops? {}", t)
    }
}
