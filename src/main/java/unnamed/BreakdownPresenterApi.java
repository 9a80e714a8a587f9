/*
 * Calls a weekly earnings breakdown screen makes on its presenter: loading or refreshing a
 * breakdown, row taps, header updates and visibility changes.
 */
package unnamed;

import com.veldevia.dbx_lib.model.EarningsWeekSummary.WeeklyBreakdownType;

import java.util.Date;

/** What a breakdown screen asks of its presenter (EarningsBreakdownPresenter). */
public interface BreakdownPresenterApi {
    void updateBreakdown(BreakdownView view, boolean showBreakdown, String title, double total,
                         WeeklyBreakdownType breakdownType, Date date, boolean refresh);

    void onItemClicked(int position);

    void updateHeader();

    void onVisibilityChanged(boolean visible);
}
