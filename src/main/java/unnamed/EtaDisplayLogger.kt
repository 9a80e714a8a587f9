/*
 * Logs a nullable EstimatedTimeArrival at debug level under "OFFER_LOG_TAG" for display; a null
 * value is written as "null".
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object EtaDisplayLogger : ThrowingConsumer<EstimatedTimeArrival?> {

    override fun accept(arrival: EstimatedTimeArrival?) {
        Logger.debugTagged("OFFER_LOG_TAG", "eta for display: $arrival")
    }
}
