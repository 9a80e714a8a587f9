package unnamed;

public class CommonSettingsResponse extends BaseResponse {
}
