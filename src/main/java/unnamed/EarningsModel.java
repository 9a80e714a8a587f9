package unnamed;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;
import com.veldevia.dbx_lib.model.EarningsDaysBreakdownDay;
import com.veldevia.dbx_lib.model.EarningsWeekSummary;

import java.util.Date;

/**
 * Data contract for the earnings screen: FTU flag, selected week date, week ranges, week summary
 * and per-day breakdown. Cached values are preferred over loader requests.
 */
public interface EarningsModel {
    boolean isFtu();

    void markFtuShown();

    void setLoaderManager(LoaderManager loaderManager);

    void loadDayDetails(EarningsModelContract.IDEDayDetailsCallbacks callback, EarningsWeekSummary.WeeklyBreakdownType breakdownType, Date fromDate,
                        Date toDate, String groups, String statsTypeKey, double weekTotal, Date weekChooseDate);

    void setSelectedDate(Date date);

    void loadWeekSummary(EarningsModelContract.IDEWeekSummaryCallbacks callback);

    void loadWeeksRanges(EarningsModelContract.IDEWeeksModelCallbacks callback);

    void requestWeeks(EarningsModelContract.IDEWeeksModelCallbacks callback);

    DayDetailsRequest getDayDetailsRequest();

    /**
     * Looks up the breakdown day whose timestamp equals date exactly; null when absent.
     */
    EarningsDaysBreakdownDay getDayBreakdown(Date date);

    Date getSelectedDate();

    void clearCache();

    String getSelectedDateString();

    /**
     * Loads the days' breakdown again for the current request, with the day-details loader
     * arguments (from and to dates, groups) that params holds.
     */
    void loadBreakdown(Bundle params);

    /** The screen's loaders that the model's requests run on (setLoaderManager). */
    LoaderManager getLoaderManager();
}
