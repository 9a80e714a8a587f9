/*
 * Keeps the EstimatedTimeArrival from an (eta, Order) pair and discards the order, so later steps
 * in the stream see only the arrival estimate.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

object EtaFromOrderPairMapper : Function<Pair<EstimatedTimeArrival, Order>, EstimatedTimeArrival> {

    override fun apply(it: Pair<EstimatedTimeArrival, Order>): EstimatedTimeArrival =
        it.first
}
