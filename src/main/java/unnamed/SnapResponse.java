package unnamed;

public class SnapResponse extends BaseResponse {
}
