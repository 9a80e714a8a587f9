/*
 * Extracts the eta property from a LastOrder event, passing on only the arrival estimate and
 * discarding the rest of the event.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival

object EtaFromLastOrderMapper : Function<OrderEvent.LastOrder, EstimatedTimeArrival> {

    override fun apply(it: OrderEvent.LastOrder): EstimatedTimeArrival = it.eta
}
