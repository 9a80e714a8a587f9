package unnamed;

public class StatisticsPieResponse extends BaseResponse {
}
