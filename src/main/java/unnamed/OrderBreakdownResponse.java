package unnamed;

import com.veldevia.dbx_lib.model.OrderBreakdown;

/** The answer of orders/{id}/breakdown: the order's breakdown. */
public class OrderBreakdownResponse extends BaseResponse {
    private OrderBreakdown orderBreakdown;

    public OrderBreakdown getOrderBreakdown() {
        return orderBreakdown;
    }
}
