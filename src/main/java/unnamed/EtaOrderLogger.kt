/*
 * Logs each EstimatedTimeArrival at debug level under "OFFER_LOG_TAG" with an "eta by order"
 * prefix, using its toString.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object EtaOrderLogger : ThrowingConsumer<EstimatedTimeArrival> {

    override fun accept(it: EstimatedTimeArrival) {
        Logger.debugTagged("OFFER_LOG_TAG", "eta by order: $it")
    }
}
