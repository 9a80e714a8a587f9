package unnamed;

public class InviteResponse extends BaseResponse {
}
