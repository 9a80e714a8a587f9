package unnamed;

import android.text.SpannableString;

import com.veldevia.dbx_lib.model.EarningsWeekSummary;

/** A row of the earnings list (written from EarningsBreakdownItem, its implementation). */
public interface EarningsListItem {
    int getLayout();

    String getTitle();

    EarningsWeekSummary.WeeklyBreakdownType getWeeklyType();

    boolean isHighlighted();

    SpannableString getAmount();
}
