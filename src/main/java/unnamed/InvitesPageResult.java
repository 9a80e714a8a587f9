package unnamed;

public class InvitesPageResult extends BaseResponse {
}
