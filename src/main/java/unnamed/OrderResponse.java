package unnamed;

public class OrderResponse extends BaseResponse {
}
