package unnamed;

import com.veldevia.dbx_lib.model.Order;

/**
 * Null-safe questions about an order.
 */
public final class OrderUtils {

    private OrderUtils() {
    }

    /** True for an order with several rides; false when there is no order. */
    public static boolean isMultipleRide(Order order) {
        return order != null && order.isMultipleRides();
    }
}
