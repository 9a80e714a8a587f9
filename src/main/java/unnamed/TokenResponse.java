package unnamed;

public class TokenResponse extends BaseResponse {
}
