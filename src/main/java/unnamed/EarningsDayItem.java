package unnamed;

import com.veldevia.dbx.android.R;

import java.util.Date;

/**
 * Day row of the weekly earnings summary: the day's name, amount and bar ratio. The bar animates
 * until the row has been shown once.
 */
public class EarningsDayItem implements WeeklySummaryItem, WeekSummaryDayObject {

    private final String title;
    private final double amount;
    private final CharSequence amountText;
    private final double ratio;
    private final boolean hasBreakdown;
    private final Date day;
    private boolean animated = true;

    public EarningsDayItem(String title, double amount, CharSequence amountText, double ratio, boolean hasBreakdown, Date day) {
        this.title = title;
        this.amount = amount;
        this.amountText = amountText;
        this.ratio = ratio;
        this.hasBreakdown = hasBreakdown;
        this.day = day;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.item_earnings_day_total_wrapper;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isHasBreakdown() {
        return hasBreakdown;
    }

    /** The text of the row's amount column, which the screen measures to size that column. */
    @Override
    public String dayTitle() {
        return amountText.toString();
    }

    public double getAmount() {
        return amount;
    }

    public CharSequence getAmountText() {
        return amountText;
    }

    public double getRatio() {
        return ratio;
    }

    public Date getDay() {
        return day;
    }

    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }
}
