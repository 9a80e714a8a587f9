/*
 * Logs the integer availability type it receives by filling it into the message placeholder.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
object GoogleAvailabilityLogger : ActionConsumer<Int> {
    override fun accept(t: Int) {
        AppLogger.logFormat("google availability type - {}", t)
    }
}
