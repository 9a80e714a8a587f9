package unnamed;

public class EarningsResponse extends BaseResponse {
}
