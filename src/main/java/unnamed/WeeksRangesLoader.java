/*
 * Requests the selectable week ranges for the given time zone off the main thread. Every path
 * returns a WeeksLoadResult that pairs the ranges with the callbacks. A null response or an
 * exception gives null ranges.
 */
package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;

/** Loads the weeks the driver can pick (week_ranges) off the main thread; a failed request gives no ranges. */
public class WeeksRangesLoader extends BaseLoader<WeeksLoadResult> {
    private final ApiProtocol protocol;
    private final EarningsModelContract.IDEWeeksModelCallbacks callbacks;
    private final String timeZone;

    public WeeksRangesLoader(Context context, ApiProtocol protocol, EarningsModelContract.IDEWeeksModelCallbacks callbacks, String timeZone) {
        super(context);
        this.protocol = protocol;
        this.callbacks = callbacks;
        this.timeZone = timeZone;
    }

    @Override
    public WeeksLoadResult loadInBackground() {
        try {
            EarningsWeekRangesResponse response = protocol.getEarningsWeeksRanges(timeZone);
            return new WeeksLoadResult(response == null ? null : response.getEarningsWeekRanges(), callbacks);
        } catch (Exception e) {
            AppLogger.logError(e);
            // The exception is logged and then swallowed, so the caller sees only a null result.
            return new WeeksLoadResult(null, callbacks);
        }
    }
}
