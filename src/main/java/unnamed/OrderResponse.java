package unnamed;

import com.veldevia.dbx_lib.model.Order;
public class OrderResponse extends BaseResponse {
    /** The order asked for; null when there is none. */
    @com.google.gson.annotations.SerializedName("result")
    private Order result;

    public Order getResult() {
        return result;
    }

    public Order getOrder() {
        return result;
    }
}
