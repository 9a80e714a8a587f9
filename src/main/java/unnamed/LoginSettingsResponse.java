package unnamed;

public class LoginSettingsResponse extends BaseResponse {
}
