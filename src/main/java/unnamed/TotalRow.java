/*
 * One total line of the order breakdown list, read by HistoryBreakdownAdapter through the
 * BreakdownRow interface. All values are fixed in the constructor and only exposed through
 * getters.
 */
package unnamed;

import com.veldevia.dbx_lib.model.OrderBreakdown;

/** A total of the order breakdown (total, collected, balance): its title, amount and an optional subtitle. */
public class TotalRow implements HistoryBreakdownAdapter.BreakdownRow {

    /**
     * Passed in by the caller, so one class serves the several total kinds, unlike
     * TotalsHeaderRow, which always reports ScrollableHeader.
     */
    private final OrderBreakdown.RowType rowType;
    private final String title;
    private final double amount;
    private final boolean currency;
    private final String subtitle;
    /**
     * Kept apart from subtitle, so a subtitle can be present and still be flagged disabled.
     */
    private final boolean subtitleDisabled;

    public TotalRow(OrderBreakdown.RowType rowType, String title, double amount, boolean currency, String subtitle, boolean subtitleDisabled) {
        this.rowType = rowType;
        this.title = title;
        this.amount = amount;
        this.currency = currency;
        this.subtitle = subtitle;
        this.subtitleDisabled = subtitleDisabled;
    }

    @Override
    public OrderBreakdown.RowType getRowType() {
        return rowType;
    }

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isCurrency() {
        return currency;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isSubtitleDisabled() {
        return subtitleDisabled;
    }
}
