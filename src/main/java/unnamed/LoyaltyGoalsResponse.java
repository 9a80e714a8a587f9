package unnamed;

public class LoyaltyGoalsResponse extends BaseResponse {
}
