package unnamed;

import com.veldevia.dbx_lib.model.EarningsWeekSummary.WeeklyBreakdownType;

/** A row of a weekly breakdown list, by the breakdown group it belongs to. */
public interface BreakdownEntry {
    WeeklyBreakdownType getType();
}
