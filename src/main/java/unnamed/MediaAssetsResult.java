package unnamed;

public class MediaAssetsResult extends BaseResponse {
}
