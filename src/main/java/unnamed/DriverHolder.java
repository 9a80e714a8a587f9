package unnamed;

public class DriverHolder extends BaseResponse {
}
