/*
 * Holds one breakdown row's values, fixed at construction, for HistoryBreakdownAdapter to read
 * through getters. getRowType is the member the adapter's BreakdownRow interface requires.
 */
package unnamed;

import com.veldevia.dbx_lib.model.OrderBreakdown;
import com.veldevia.dbx_lib.model.TransactionIcon;

import java.util.List;

/** One line of the breakdown as the server sends it: its name, amount, description and icons. */
public class FeeRow implements HistoryBreakdownAdapter.BreakdownRow {

    private final OrderBreakdown.RowType rowType;
    private final String name;
    private final String description;
    private final double amount;
    private final boolean currency;
    private final List<TransactionIcon> icons;

    public FeeRow(OrderBreakdown.RowType rowType, String name, String description, double amount, boolean currency, List<TransactionIcon> icons) {
        this.rowType = rowType;
        this.name = name;
        this.description = description;
        this.amount = amount;
        this.currency = currency;
        // The icon list is stored as given, not copied, so later changes to it show in the row. It
        // may be null, which FeeIconsRenderer.addIcons treats as no icons.
        this.icons = icons;
    }

    @Override
    public OrderBreakdown.RowType getRowType() {
        return rowType;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isCurrency() {
        return currency;
    }

    public List<TransactionIcon> getIcons() {
        return icons;
    }
}
