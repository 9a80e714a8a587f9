package unnamed;

import com.veldevia.dbx_lib.model.OrderBreakdown;

/** The scrolling header of the breakdown on layouts without the app bar: the order's total, its date and number. */
public class TotalsHeaderRow implements HistoryBreakdownAdapter.BreakdownRow {

    private final double total;
    private final String description;
    private final String orderNumber;

    public TotalsHeaderRow(double total, String description, String orderNumber) {
        this.total = total;
        this.description = description;
        this.orderNumber = orderNumber;
    }

    @Override
    public OrderBreakdown.RowType getRowType() {
        return OrderBreakdown.RowType.ScrollableHeader;
    }

    public double getTotal() {
        return total;
    }

    public String getDescription() {
        return description;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
