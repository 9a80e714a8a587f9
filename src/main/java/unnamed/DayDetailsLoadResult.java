package unnamed;

import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;
import com.veldevia.dbx_lib.model.EarningsDaysBreakdownList;

/** What the day-details loader hands back: the days' breakdown (null when the request failed) and who asked. */
public class DayDetailsLoadResult {
    private final EarningsDaysBreakdownList breakdownList;
    private final EarningsModelContract.IDEDayDetailsCallbacks callbacks;

    public DayDetailsLoadResult(EarningsDaysBreakdownList breakdownList, EarningsModelContract.IDEDayDetailsCallbacks callbacks) {
        this.breakdownList = breakdownList;
        this.callbacks = callbacks;
    }

    public EarningsDaysBreakdownList getBreakdownList() {
        return breakdownList;
    }

    public EarningsModelContract.IDEDayDetailsCallbacks getCallbacks() {
        return callbacks;
    }
}
