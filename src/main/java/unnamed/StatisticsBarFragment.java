/*
 * Shows job statistics as a bar chart loaded in the background. newInstance stores a
 * StatisticsType in the arguments, onCreateView inflates the layout and finds the chart, and
 * onActivityCreated maps the type to one of two loader ids, shows a progress dialog and starts the
 * loader. onCreateLoader builds a StatisticsLoader for that id, and onLoadFinished hides the
 * progress and either draws the bars or hides the chart and shows the no-data text. rootView and
 * chart are set in onCreateView and used by the later callbacks, so the view must exist before a
 * result arrives.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.driver_stats.StatisticsType;
import com.veldevia.dbx_lib.model.StatisticsBar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class StatisticsBarFragment extends DbxBaseFragment implements LoaderManager.LoaderCallbacks<StatisticsResponse> {

    public View rootView;
    public BarChart chart;

    /**
     * Argument key under which newInstance stores the StatisticsType that onActivityCreated reads
     * back.
     */
    public static final String STAT_TYPE_KEY = "STAT_TYPE_KEY";

    /**
     * Loader ids; onCreateLoader maps each one to a StatisticsLoader with its own bar type and
     * numeric arguments.
     */
    private static final int LOADER_QUINZAINE = 110;
    private static final int LOADER_YEARLY = 111;
    public ApiProtocol statsService;

    public static Fragment newInstance(StatisticsType statisticsType) {
        Fragment fragment = new StatisticsBarFragment();

        Bundle args = new Bundle();
        args.putSerializable(STAT_TYPE_KEY, statisticsType);
        fragment.setArguments(args);

        return fragment;
    }

    public StatisticsBarFragment() {
        // Resolved once per instance and handed to every StatisticsLoader this fragment creates.
        statsService = ((ApiProtocol) DependencyDefinitions.resolveFromRoot(ApiProtocol.class));
    }


    /**
     * Turns each BarUnit into an x label and a bar whose x index is its list position; an empty
     * list takes the same no-data path as a failed response.
     */
    public final void showBars(StatisticsBar statisticsBar) {

        List<StatisticsBar.BarUnit> values = statisticsBar.getValues();
        if (values.size() > 0) {
            //region Setup chart design


            XAxis xl = chart.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setDrawGridLines(false);
            xl.setAvoidFirstLastClipping(false);


            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setDrawLabels(false);
            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawAxisLine(false);

            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setDrawLabels(false);
            rightAxis.setDrawGridLines(false);
            rightAxis.setDrawAxisLine(false);

            //endregion

            //region Add data

            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<String> xVals = new ArrayList<>();

            for (int i = 0; i < values.size(); i++) {
                StatisticsBar.BarUnit barUnit = values.get(i);
                xVals.add(barUnit.getTitle());
                // The value arrives as a string, so a non-numeric value makes Float.parseFloat
                // throw NumberFormatException.
                yVals1.add(new BarEntry(Float.parseFloat(barUnit.getValue()), i));
            }

            BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
            set1.setBarSpacePercent(35f);
            set1.setDrawValues(true);

            set1.setColor(getResources().getColor(R.color.c4));

            ArrayList<BarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(xVals, dataSets);
            data.setValueFormatter(new ChartValueFormatter());
            data.setValueTextSize(14f);

            chart.setData(data);


            //endregion


            //region chart settings

            chart.getLegend().setEnabled(false);

            chart.setDrawBarShadow(true);
            chart.setDrawValueAboveBar(true);

            chart.setDescription("");

            // scaling can now only be done on x- and y-axis separately
            chart.setPinchZoom(false);

            chart.setScaleEnabled(false);

            // This later call overrides the earlier setDrawBarShadow(true), so bars are drawn
            // without shadows.
            chart.setDrawBarShadow(false);


            // At most five bars are visible at once; with 12 monthly values, for example, the user
            // scrolls to see the rest.
            chart.setVisibleXRange(5);

            // For 30 daily values this targets index 29, the newest bar.
            chart.moveViewToX(xVals.size() - 1); // make chart scroll to the end

            chart.setDrawGridBackground(false);

            //endregion

            chart.animateY(1500);

            // Forces a redraw so the new data and settings appear.
            chart.invalidate();
        } else {
            chart.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_fbs_no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<StatisticsResponse> loader, final StatisticsResponse response) {
        AppLogger.log("onLoadFinished, id={}", loader.getId());
        hideDialogProgress();
        // A response that is not ok hides the chart and shows the same no-data message used for an
        // empty value list.
        if (response.ok()) {
            showBars(response.getStatistics());
        } else
        {
            chart.setVisibility(View.GONE);
            rootView.findViewById(R.id.tv_fbs_no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<StatisticsResponse> loader) { /* empty */ }

    @Override
    @NonNull
    public Loader<StatisticsResponse> onCreateLoader(int id, Bundle args) {
        AppLogger.log("onCreateLoader, id={}", id);
        switch (id) {
            case LOADER_QUINZAINE:
                // Daily graph for LOADER_QUINZAINE, the default id unless the type is
                // MyJobsMonthlyGraph.
                return new StatisticsLoader(getActivity(), statsService, StatisticsBar.BarType.JOBS_DAILY_GRAPH, 0, 30);
            case LOADER_YEARLY:
                return new StatisticsLoader(getActivity(), statsService, StatisticsBar.BarType.JOBS_MONTHLY_GRAPH, 0, 12);
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        StatisticsType type = (StatisticsType) getArguments().getSerializable(STAT_TYPE_KEY);

        // Every StatisticsType other than MyJobsMonthlyGraph keeps the daily loader id.
        int loaderId = LOADER_QUINZAINE;
        switch (type) {
            case MyJobsMonthlyGraph:
                loaderId = LOADER_YEARLY;
                break;
        }

        showDialogProgress(getString(R.string.loading), 0);
        // initLoader reuses an existing loader with the same id, so after recreation the last
        // result can be delivered again without a new request.
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.log("onCreateView");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_bar_stat, container, false);

        chart = (BarChart) rootView.findViewById(R.id.chart);

        return rootView;
    }
}
