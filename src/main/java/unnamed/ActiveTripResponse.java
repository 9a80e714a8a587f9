package unnamed;

public class ActiveTripResponse extends BaseResponse {
}
