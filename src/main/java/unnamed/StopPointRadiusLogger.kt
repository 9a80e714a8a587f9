/*
 * Logs each Int it receives under the stop-point radius message.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer

object StopPointRadiusLogger : Consumer<Int> {
    override fun accept(it: Int) = log("stop point radius to check: {}", it)
}
