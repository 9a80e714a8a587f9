package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.Order;

public class OrderResponse extends BaseResponse {

    @SerializedName("order")
    private Order order;

    @SerializedName("error_message")
    private String errorMessage;

    public Order getOrder() {
        return order;
    }

    public Order getResult() {
        return order;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
