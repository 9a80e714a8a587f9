/*
 * Holds the display data for one row of an earnings breakdown list, serving as both an
 * EarningsListItem and a BreakdownEntry. The constructor fills every field except title, so title
 * stays null until a caller assigns the public field directly. All fields are public and mutable,
 * and the getters return them as stored. getLayout fixes the wrapper layout the list uses for this
 * row.
 */
package unnamed;

import android.text.SpannableString;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.EarningsWeekSummary;
import com.veldevia.dbx_lib.model.TransactionIcon;

import java.util.List;

public class EarningsBreakdownItem implements EarningsListItem, BreakdownEntry {

    public String title;
    public String label;
    public SpannableString amount;
    public boolean highlighted;
    public boolean selected;
    public boolean visible;
    public EarningsWeekSummary.WeeklyBreakdownType breakdownType;
    public String note;
    public String subtitle;
    public List<TransactionIcon> icons;
    /**
     * Plain int taken from the constructor and returned unchanged by getSortOrder; no ordering is
     * applied inside this class.
     */
    public int sortOrder;

    /**
     * The icon argument is stored as the list reference itself, so later changes to that list show
     * through getIcons.
     */
    public EarningsBreakdownItem(EarningsWeekSummary.WeeklyBreakdownType breakdownType,
                                 String label,
                                 SpannableString amount,
                                 String note,
                                 String subtitle,
                                 boolean highlighted,
                                 boolean selected, boolean visible,
                                 int sortOrder, List<TransactionIcon> icon) {
        this.breakdownType = breakdownType;
        this.label = label;
        this.amount = amount;
        this.note = note;
        this.subtitle = subtitle;
        this.highlighted = highlighted;
        this.selected = selected;
        this.visible = visible;
        this.sortOrder = sortOrder;
        this.icons = icon;
    }

    @Override
    public int getLayout() {
        return R.layout.item_earnings_breakdown_wrapper;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * getWeeklyType and getType both return the same breakdownType, so the two interfaces always
     * agree on the row's type.
     */
    @Override
    public EarningsWeekSummary.WeeklyBreakdownType getWeeklyType() {
        return breakdownType;
    }

    @Override
    public EarningsWeekSummary.WeeklyBreakdownType getType() {
        return breakdownType;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public SpannableString getAmount() {
        return amount;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getNote() {
        return note;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<TransactionIcon> getIcons() {
        return icons;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
