package unnamed;

import com.veldevia.dbx_lib.model.DriverInvites;

/** A page of the driver's invites as the referrals screen reads it (InvitesPageResult); null when the call failed. */
public interface InvitesResult {
    DriverInvites getDriverInvites();
}
