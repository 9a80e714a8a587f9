/*
 * Loader whose loadInBackground makes one getEarningsDaysBreakdown call with the parameters fixed
 * at construction. It wraps the breakdown together with the callbacks so the receiver knows who
 * asked. A null response or any exception gives a result with a null list, so loading never
 * throws.
 */
package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;

/** Loads the days' breakdown of a range, for the given groups (day_details), off the main thread; a failed request gives none. */
public class DayDetailsLoader extends BaseLoader<DayDetailsLoadResult> {
    private final ApiProtocol protocol;
    /**
     * Only carried into the result, never called here.
     */
    private final EarningsModelContract.IDEDayDetailsCallbacks callbacks;
    private final String fromDate;
    private final String toDate;
    private final String groups;
    private final String language;
    private final String timeZone;

    public DayDetailsLoader(Context context, ApiProtocol protocol, EarningsModelContract.IDEDayDetailsCallbacks callbacks,
                            String fromDate, String toDate, String groups, String language, String timeZone) {
        super(context);
        this.protocol = protocol;
        this.callbacks = callbacks;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.groups = groups;
        this.language = language;
        this.timeZone = timeZone;
    }

    @Override
    public DayDetailsLoadResult loadInBackground() {
        try {
            // The call takes language before groups, unlike the constructor; keep that order when
            // editing either.
            EarningsDaysBreakdownResponse response = protocol.getEarningsDaysBreakdown(fromDate, toDate, language, groups, timeZone);
            return new DayDetailsLoadResult(response == null ? null : response.getDaysBreakdown(), callbacks);
        } catch (Exception e) {
            // The exception is logged and not rethrown, so a failed request looks like an empty
            // answer.
            AppLogger.logError(e);
            return new DayDetailsLoadResult(null, callbacks);
        }
    }
}
