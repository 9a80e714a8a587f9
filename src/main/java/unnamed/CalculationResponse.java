package unnamed;

public class CalculationResponse extends BaseResponse {
}
