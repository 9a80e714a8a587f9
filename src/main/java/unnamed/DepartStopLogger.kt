/*
 * Logs each Stop handed to it under its depart message, with no filtering.
 */
package unnamed

import unnamed.AppLogger.log
import io.reactivex.rxjava3.functions.Consumer
import com.veldevia.dbx_lib.model.Stop

object DepartStopLogger : Consumer<Stop> {
    override fun accept(stop: Stop) = log("departStopPointDPubSub {}", stop)
}
