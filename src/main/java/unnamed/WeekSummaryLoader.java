/*
 * Runs the week-summary request on the loader's background thread. Every path wraps the outcome
 * together with the callbacks, so whoever receives the result knows whom to notify. A null
 * response or any exception gives a null summary, and the exception is logged.
 */
package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;

/** Loads the summary of the week starting at the selected date (week_summary) off the main thread; a failed request gives none. */
public class WeekSummaryLoader extends BaseLoader<WeekSummaryLoadResult> {
    private final ApiProtocol protocol;
    private final EarningsModelContract.IDEWeekSummaryCallbacks callbacks;
    private final String selectedDate;
    private final String language;
    private final String timeZone;

    public WeekSummaryLoader(Context context, ApiProtocol protocol, EarningsModelContract.IDEWeekSummaryCallbacks callbacks,
                             String selectedDate, String language, String timeZone) {
        super(context);
        this.protocol = protocol;
        this.callbacks = callbacks;
        this.selectedDate = selectedDate;
        this.language = language;
        this.timeZone = timeZone;
    }

    @Override
    public WeekSummaryLoadResult loadInBackground() {
        try {
            // The request takes the date, then the time zone, then the language, which differs
            // from the constructor's order.
            EarningsResponse response = protocol.getEarningsWeekSummary(selectedDate, timeZone, language);
            return new WeekSummaryLoadResult(response == null ? null : response.getSummary(), callbacks);
        } catch (Exception e) {
            AppLogger.logError(e);
            // A failure still returns a result rather than null, so the receiver can hand the
            // callbacks a null summary.
            return new WeekSummaryLoadResult(null, callbacks);
        }
    }
}
