package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.model.OrderBreakdown;

/** The breakdown's last row: its button runs the action (the help center, or the learn-more page). */
public class LearnMoreRow implements HistoryBreakdownAdapter.BreakdownRow {

    /** What the learn-more button does. */
    public interface Action {
        void execute(Context context);
    }

    private final Action action;

    public LearnMoreRow(Action action) {
        this.action = action;
    }

    @Override
    public OrderBreakdown.RowType getRowType() {
        return OrderBreakdown.RowType.Footer;
    }

    public Action getAction() {
        return action;
    }
}
