/*
 * Logs that a Google update is not available; the integer it receives is ignored.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer

object GoogleUpdateUnavailableLogger : ActionConsumer<Int> {
    override fun accept(t: Int) {
        AppLogger.log("google update not available")
    }
}
