package unnamed;

public class LoyaltySettingsHolder extends BaseResponse {
}
