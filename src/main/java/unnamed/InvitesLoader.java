package unnamed;

import android.content.Context;

/** Loads one page of the passengers the driver invited between two dates (invites) off the main thread. */
public class InvitesLoader extends DataLoader {
    private final int page;
    private final String startDate;
    private final String endDate;

    public InvitesLoader(Context context, int page, String startDate, String endDate) {
        super(context);
        this.page = page;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public Object loadInBackground() {
        return DependencyDefinitions.resolveFromRoot(ApiProtocol.class).getDriverInvitesHistory(page, startDate, endDate);
    }
}
