package unnamed;

public class SettingsHolder extends BaseResponse {
}
