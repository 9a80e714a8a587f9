package unnamed;

import android.content.Context;

/** Loads the summary of the driver's referrals between two dates (invites/summary) off the main thread. */
public class SummaryLoader extends DataLoader {
    private final String startDate;
    private final String endDate;

    public SummaryLoader(Context context, String startDate, String endDate) {
        super(context);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public Object loadInBackground() {
        return DependencyDefinitions.resolveFromRoot(ApiProtocol.class).getDriverInvitesSummary(startDate, endDate);
    }
}
