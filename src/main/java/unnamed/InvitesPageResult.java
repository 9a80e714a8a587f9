package unnamed;

import com.google.gson.annotations.SerializedName;

import com.veldevia.dbx_lib.model.DriverInvites;

public class InvitesPageResult extends BaseResponse implements InvitesResult {
    /**
     * Bound to the "data" member of the response body: the page of invites.
     */
    @SerializedName("data")
    private DriverInvites driverInvites;

    @Override
    public DriverInvites getDriverInvites() {
        return driverInvites;
    }
}
