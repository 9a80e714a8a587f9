package unnamed;

public class AssetsHolder extends BaseResponse {
}
