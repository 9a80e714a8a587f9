/*
 * Flattens a nested rejected-by-system tuple into a pair made of the event's lastStatus and an
 * OfferInfo built from the rest of the tuple.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.Order

object OrderStatusPairMapper :
    Function<Pair<Triple<Triple<OrderEvent.OrderRejectedBySystem, Order, DriverReactionData>, Boolean, EstimatedTimeArrival>, Boolean>, Pair<Order.OrderStatus?, OfferInfo>> {

    /**
     * The pair's first element is the event's lastStatus and may be null; OfferInfo takes the
     * order's own current status, then the order, DriverReactionData, inner Boolean, ETA and outer
     * Boolean, the same argument order RideStatusDataMapper uses.
     */
    override fun apply(it: Pair<Triple<Triple<OrderEvent.OrderRejectedBySystem, Order, DriverReactionData>, Boolean, EstimatedTimeArrival>, Boolean>): Pair<Order.OrderStatus?, OfferInfo> =
        Pair(
            it.first.first.first.lastStatus,
            OfferInfo(
                it.first.first.second.status,
                it.first.first.second,
                it.first.first.third,
                it.first.second,
                it.first.third,
                it.second
            )
        )
}
