package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.InvitesSummary;

/**
 * This class is the model for the Invites Summary data from
 * the API response data.
 */
public class InvitesSummaryResponse extends BaseResponse {

    /**
     * Read from the response field named "data", not "invitesSummary".
     */
    @SerializedName("data")
    private InvitesSummary invitesSummary;

    public InvitesSummary getInvitesSummary() {
        return invitesSummary;
    }
}
