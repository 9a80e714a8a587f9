package unnamed;

public class RouteDetailsResponse extends BaseResponse {
}
