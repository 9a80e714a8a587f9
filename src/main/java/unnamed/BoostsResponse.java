package unnamed;

public class BoostsResponse extends BaseResponse {
}
