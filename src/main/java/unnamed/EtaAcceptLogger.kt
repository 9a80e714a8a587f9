/*
 * Logs each EstimatedTimeArrival at debug level under "OFFER_LOG_TAG" with an "eta for accept"
 * prefix, using its toString for the text.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object EtaAcceptLogger : ThrowingConsumer<EstimatedTimeArrival> {

    override fun accept(it: EstimatedTimeArrival) {
        Logger.debugTagged("OFFER_LOG_TAG", "eta for accept: $it")
    }
}
