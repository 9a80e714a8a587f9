/*
 * Logs each EstimatedTimeArrival at debug level under "OFFER_LOG_TAG" with an "eta by google adr
 * ride" prefix, using its toString.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object EtaAdrRideLogger : ThrowingConsumer<EstimatedTimeArrival> {

    override fun accept(it: EstimatedTimeArrival) {
        Logger.debugTagged("OFFER_LOG_TAG", "eta by google adr ride: $it")
    }
}
