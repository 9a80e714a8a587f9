package unnamed;

public class TripSummaryResponse extends BaseResponse {
}
