package unnamed

import com.veldevia.dbx_lib.model.Order

object DestinationComparator : OrderComparator<Order, Order> {

    /**
     * Compares the text form of the locations, and two null destinations compare equal as "null".
     */
    override fun compare(old: Order, order: Order): Boolean =
        old.destinationLocation?.toLocation().toString() == order.destinationLocation?.toLocation()
            .toString()
}
