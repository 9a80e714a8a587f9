package unnamed;

import com.veldevia.dbx.android.R;

/**
 * Header row of the weekly earnings summary (the payout balance's title, "earnings by type").
 */
public class EarningsHeaderItem implements WeeklySummaryItem {

    private final String title;

    public EarningsHeaderItem(String title) {
        this.title = title;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.item_earnings_group_title_wrapper;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isHasBreakdown() {
        return false;
    }
}
