/*
 * Shows one statistics pie as a chart inside a fragment, or a no-data message when no slice has a
 * positive value. newInstance packs the pie's value, title, slice list and optional additions
 * label into the arguments bundle. onCreate reads them back into the public fields, and
 * onCreateView builds the chart from those fields. When the pie has no slices, no arguments are
 * set, so onCreate falls back to an empty list and the view takes the no-data branch. onResume
 * replays the chart animation whenever the chart view exists.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.StatisticsPie;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;

public class PieChartFragment extends BaseFragment {
    public PieChart chart;
    public String value;
    public String title;
    public String additions;
    /**
     * Set in onCreate, either from the arguments or as an empty list, before onCreateView reads
     * it.
     */
    public ArrayList<StatisticsPie.PieValue> pieValues;

    private static final String PIE_VALUE_KEY = "PIE_VALUE_KEY";
    private static final String PIE_TITLE_KEY = "PIE_TITLE_KEY";
    private static final String PIE_VALUES_KEY = "PIE_VALUES_KEY";
    private static final String PIE_ADDITIONS_KEY = "PIE_ADDITIONS_KEY";

    public static PieChartFragment newInstance(final StatisticsPie.Pie pieStatValue) {
        PieChartFragment fragment = new PieChartFragment();

        final ArrayList<StatisticsPie.PieValue> pieValues = pieStatValue.getPieValues();
        // An empty slice list leaves the fragment with no arguments at all, so value, title and
        // additions stay null.
        if (pieValues.size() > 0) {
            final Bundle args = new Bundle();

            args.putString(PIE_VALUE_KEY, pieStatValue.getValue());
            args.putString(PIE_TITLE_KEY, pieStatValue.getTitle());
            args.putSerializable(PIE_VALUES_KEY, pieStatValue.getPieValues());
            // Only the label of the additions is stored. Without additions the key is absent and
            // onCreate reads null for it.
            if (pieStatValue.getAdditions() != null) {
                args.putString(PIE_ADDITIONS_KEY, pieStatValue.getAdditions().getLabel());
            }

            fragment.setArguments(args);
        }

        return fragment;
    }

    /**
     * Returns true at the first value above zero. An empty list, or one such as [0, -2], gives
     * false, while [0, 3] gives true. The list must not be null.
     */
    public final boolean hasPositiveValues(ArrayList<StatisticsPie.PieValue> pieValues) {
        for (StatisticsPie.PieValue pieValue : pieValues) {
            if (pieValue.getValue() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            pieValues = new ArrayList<>();
            return;
        }

        value = args.getString(PIE_VALUE_KEY);
        title = args.getString(PIE_TITLE_KEY);
        // The unchecked cast relies on newInstance having stored the slice list under this key as
        // an ArrayList.
        pieValues = (ArrayList<StatisticsPie.PieValue>) args.getSerializable(PIE_VALUES_KEY);
        additions = args.getString(PIE_ADDITIONS_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pie_stat, container, false);

        chart = (PieChart) view.findViewById(R.id.chart);
        // This uses the same above-zero test as the loop below, so this branch always builds at
        // least one entry.
        if (hasPositiveValues(pieValues)) {

            ArrayList<Entry> entries = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            // Values of zero or less are dropped, and each kept entry takes the index of its label.
            // For values [5, 0, 3] the entries sit at indexes 0 and 1, and there are two labels.
            // labels stays aligned with entries, not with pieValues.
            for (int i = 0; i < pieValues.size(); i++) {
                if (pieValues.get(i).getValue() > 0) {
                    entries.add(new Entry(pieValues.get(i).getValue(), labels.size()));
                    labels.add(pieValues.get(i).getTitle());
                }
            }

            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(getResources().getColor(R.color.c4));
            colors.add(getResources().getColor(R.color.c8));
            colors.add(getResources().getColor(R.color.c6));

            // An empty label is passed so the data set carries no name of its own.
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setColors(colors);

            // The labels are matched to the entries by the index each entry was given in the loop
            // above.
            PieData data = new PieData(labels, dataSet);
            data.setValueFormatter(new SliceValueFormatter());
            data.setValueTextSize(14f);
            data.setValueTextColor(Color.WHITE);
            chart.setData(data);
            chart.setNoDataText(getString(R.string.stats_no_data));
            chart.setHoleRadius(40f);
            chart.setDescription("");
            chart.setDrawHoleEnabled(true);
            chart.setDescription("");
            chart.setRotationAngle(20);
            chart.setRotationEnabled(true);

            Legend legend = chart.getLegend();
            legend.setTextSize(16f);
            legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setXEntrySpace(7);
            legend.setYEntrySpace(5);
            // Both axes animate for 1500 ms; onResume repeats the same animation.
            chart.animateXY(1500, 1500);

            // The additions text is revealed only when it is non-empty; otherwise the view keeps
            // the visibility set in the layout.
            if (additions != null && additions.length() > 0) {
                TextView tvAdditions = (TextView) view.findViewById(R.id.tv_fps_additional_text);
                tvAdditions.setVisibility(View.VISIBLE);
                tvAdditions.setText(additions);
            }
        } else {
            // With no positive value, the chart and the additions text are hidden and only the
            // no-data view is shown.
            chart.setVisibility(View.GONE);
            View tvAdditions = view.findViewById(R.id.tv_fps_additional_text);
            tvAdditions.setVisibility(View.GONE);
            View noData = view.findViewById(R.id.tv_fps_no_data);
            noData.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // chart is still null if onCreateView has not run, so the animation is skipped.
        if (chart != null) {
            chart.animateXY(1500, 1500);
        }
    }
}
