package unnamed;

public class BoostMinFare extends BaseResponse {
}
