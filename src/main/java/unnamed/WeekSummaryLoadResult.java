package unnamed;

import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;
import com.veldevia.dbx_lib.model.EarningsWeekSummary;

/** What the week-summary loader hands back: the summary (null when the request failed) and who asked. */
public class WeekSummaryLoadResult {
    private final EarningsWeekSummary summary;
    private final EarningsModelContract.IDEWeekSummaryCallbacks callbacks;

    public WeekSummaryLoadResult(EarningsWeekSummary summary, EarningsModelContract.IDEWeekSummaryCallbacks callbacks) {
        this.summary = summary;
        this.callbacks = callbacks;
    }

    public EarningsWeekSummary getSummary() {
        return summary;
    }

    public EarningsModelContract.IDEWeekSummaryCallbacks getCallbacks() {
        return callbacks;
    }
}
