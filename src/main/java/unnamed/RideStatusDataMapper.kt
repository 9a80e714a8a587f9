/*
 * Flattens a nested tuple into an OfferInfo, passing the status, order and DriverReactionData from
 * the innermost triple first, then the middle Boolean, the ETA and, last, the outer Boolean.
 * Swapping the two Booleans would still compile, so their order must be kept.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

object RideStatusDataMapper :
    Function<Pair<Triple<Triple<Order.OrderStatus, Order, DriverReactionData>, Boolean, EstimatedTimeArrival>, Boolean>, OfferInfo> {

    override fun apply(it: Pair<Triple<Triple<Order.OrderStatus, Order, DriverReactionData>, Boolean, EstimatedTimeArrival>, Boolean>): OfferInfo =
        OfferInfo(
            it.first.first.first,
            it.first.first.second,
            it.first.first.third,
            it.first.second,
            it.first.third,
            it.second
        )
}
