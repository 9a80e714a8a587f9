package unnamed;

public class NoticesResponse extends BaseResponse {
}
