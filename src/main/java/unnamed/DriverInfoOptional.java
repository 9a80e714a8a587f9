package unnamed;

public class DriverInfoOptional extends BaseResponse {
}
