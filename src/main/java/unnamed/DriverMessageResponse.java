package unnamed;

public class DriverMessageResponse extends BaseResponse {
}
