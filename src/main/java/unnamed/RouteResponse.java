package unnamed;

public class RouteResponse extends BaseResponse {
}
