/*
 * Logs each StopChangeResult it receives, of any subtype, under the onStopsChanged message.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer
import unnamed.AppLogger.log
import unnamed.RideStopsManager.StopChangeResult

object StopChangeLogger : Consumer<StopChangeResult> {
    override fun accept(it: StopChangeResult) = log("onStopsChanged type: {}", it)
}
