/*
 * Immutable row model for the weekly earnings list: the constructors fix every value once, and the
 * list reads them back through the getters. The five-argument constructor hands off to the
 * six-argument one with the group-total wrapper layout, so only a caller that passes its own
 * layout gets a different row look.
 */
package unnamed;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.EarningsWeekSummary;

/**
 * Group row of the weekly earnings summary (trips, referrals …) or a payout balance row, by the
 * layout it is given.
 */
public class EarningsGroupItem implements WeeklySummaryItem {

    private final EarningsWeekSummary.WeeklyBreakdownType type;
    private final String title;
    private final double amount;
    private final CharSequence amountText;
    private final boolean hasBreakdown;
    private final int layout;

    /**
     * Uses the group-total wrapper layout; callers that need another row look pass a layout to the
     * six-argument form.
     */
    public EarningsGroupItem(EarningsWeekSummary.WeeklyBreakdownType type, String title, double amount, CharSequence amountText, boolean hasBreakdown) {
        this(type, title, amount, amountText, hasBreakdown, R.layout.item_earnings_group_total_wrapper);
    }

    public EarningsGroupItem(EarningsWeekSummary.WeeklyBreakdownType type, String title, double amount, CharSequence amountText, boolean hasBreakdown, int layout) {
        this.type = type;
        this.title = title;
        this.amount = amount;
        this.amountText = amountText;
        this.hasBreakdown = hasBreakdown;
        this.layout = layout;
    }

    @Override
    public boolean isVisible() {
        // Group rows are never hidden, whatever their amount.
        return true;
    }

    @Override
    public int getLayout() {
        return layout;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isHasBreakdown() {
        return hasBreakdown;
    }

    public EarningsWeekSummary.WeeklyBreakdownType getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public CharSequence getAmountText() {
        return amountText;
    }
}
