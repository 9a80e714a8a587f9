package unnamed;

public class PlanRideResponse extends BaseResponse {
}
