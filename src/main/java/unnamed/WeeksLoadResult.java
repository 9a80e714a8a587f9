package unnamed;

import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;
import com.veldevia.dbx_lib.model.EarningsWeekRanges;

/** What the week-ranges loader hands back: the ranges (null when the request failed) and who asked. */
public class WeeksLoadResult {
    private final EarningsWeekRanges result;
    private final EarningsModelContract.IDEWeeksModelCallbacks callbacks;

    public WeeksLoadResult(EarningsWeekRanges result, EarningsModelContract.IDEWeeksModelCallbacks callbacks) {
        this.result = result;
        this.callbacks = callbacks;
    }

    public EarningsWeekRanges getResult() {
        return result;
    }

    public EarningsModelContract.IDEWeeksModelCallbacks getCallbacks() {
        return callbacks;
    }
}
