package unnamed;

public class OrderBreakdownResponse extends BaseResponse {
}
