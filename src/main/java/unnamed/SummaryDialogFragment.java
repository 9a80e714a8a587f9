/*
 * Lists the earnings weeks in a single-choice dialog. Creating the dialog asks the shared
 * EarningsModel for its months, and the model answers through onWeeksLoaded, which fills two
 * parallel lists: the week start dates and their formatted labels. A tap reads the date at the
 * tapped index, clears the model's cache, sets that date as selected and, if the host activity
 * implements OnDatePickedCallback, calls its dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract;
import com.veldevia.dbx_lib.model.EarningsMonth;
import com.veldevia.dbx_lib.model.EarningsWeek;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The week picker of the weekly earnings screen: the weeks the earnings model holds, in the
 * server's order. Picking one makes it the selected week, drops the cached summary and tells the screen
 * (OnDatePickedCallback) to load it.
 */
public class SummaryDialogFragment extends DialogFragment implements EarningsModelContract.IDEWeeksModelCallbacks {
    public static final String TAG = "SummaryDialogFragment";

    public interface OnDatePickedCallback {
        void dismiss();
    }

    private final EarningsModel model = DependencyDefinitions.resolveFromRoot(EarningsModel.class);
    /**
     * Kept index for index with the adapter rows, since both are cleared and filled in the same
     * loop, so a tapped row's position is its date's index here.
     */
    private final List<Date> weeks = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static SummaryDialogFragment newInstance() {
        return new SummaryDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created before requestWeeks because onWeeksLoaded writes into it.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.select_dialog_singlechoice);
        model.requestWeeks(this);
        return new AlertDialog.Builder(requireContext())
                .setAdapter(adapter, (dialog, which) -> {
                    model.clearCache();
                    model.setSelectedDate(weeks.get(which));
                    if (getActivity() instanceof OnDatePickedCallback) {
                        ((OnDatePickedCallback) getActivity()).dismiss();
                    }
                })
                .create();
    }

    @Override
    public void onWeeksLoaded(ArrayList<EarningsMonth> ranges, Date selectedDate, Context context) {
        weeks.clear();
        adapter.clear();
        // Months and their weeks are flattened in order: months holding two and three weeks give
        // five rows, and row 3 is the second week of the second month.
        for (EarningsMonth month : ranges) {
            for (EarningsWeek week : month.getWeeks()) {
                weeks.add(week.getFromDate());
                adapter.add(OrderTextFormatter.formatDateRange(context, week.getFromDate()));
            }
        }
    }
}
