/*
 * Loads acceptance-rate statistics through a loader while a progress dialog shows. When the result
 * arrives, it adds one child chart fragment per non-empty pie to the pies container in a single
 * transaction. The ApiProtocol is resolved in the constructor and handed to the loader, and the
 * fragment itself receives the loader callbacks.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.driver_stats.StatisticsType;
import com.veldevia.dbx_lib.model.StatisticsPie;

/**
 * The driver's acceptance rate (stats offers_acceptance_rate): one pie per period the server
 * gives, each in a PieChartFragment; the no-data text when there is none or the call fails.
 */
public class AcceptanceRateFragment extends DbxBaseFragment implements LoaderManager.LoaderCallbacks<StatisticsPieResponse> {

    /**
     * Argument key under which newInstance stores the StatisticsType.
     */
    public static final String STAT_TYPE_KEY = "STAT_TYPE_KEY";
    /**
     * Loader id within this fragment's LoaderManager. Calling initLoader again with the same id
     * reconnects to the existing loader.
     */
    private static final int LOADER_ACCEPTANCE_RATE = 112;

    public View rootView;
    public ApiProtocol statsService;

    public static Fragment newInstance(StatisticsType statisticsType) {
        Fragment fragment = new AcceptanceRateFragment();
        Bundle args = new Bundle();
        args.putSerializable(STAT_TYPE_KEY, statisticsType);
        fragment.setArguments(args);
        return fragment;
    }

    public AcceptanceRateFragment() {
        // Resolved at construction, so the service is ready before onCreateLoader needs it.
        statsService = DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_acceptance_rate, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog opened here is closed only in onLoadFinished.
        showDialogProgress(getString(R.string.loading), 0);
        LoaderManager.getInstance(this).initLoader(LOADER_ACCEPTANCE_RATE, null, this);
    }

    @NonNull
    @Override
    public Loader<StatisticsPieResponse> onCreateLoader(int id, Bundle args) {
        return new StatisticsPieLoader(requireActivity(), statsService, StatisticsPie.PieType.MY_ACCEPTANCE_RATE);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<StatisticsPieResponse> loader, StatisticsPieResponse response) {
        hideDialogProgress();
        // A response that is not ok is treated the same as having no statistics.
        StatisticsPie statistics = response.ok() ? response.getStatistics() : null;
        // An empty pie makes a PieChartFragment without arguments, so only pies with values are shown.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        int shown = 0;
        // The isEmpty check stops a repeated delivery of the result, for example after the view is
        // recreated, from adding pies on top of child charts that are already present.
        if (statistics != null && statistics.getTimeline() != null && getChildFragmentManager().getFragments().isEmpty()) {
            for (StatisticsPie.Pie pie : statistics.getTimeline()) {
                if (pie.getPieValues() != null && !pie.getPieValues().isEmpty()) {
                    ft.add(R.id.ll_far_pies, PieChartFragment.newInstance(pie));
                    shown++;
                }
            }
        }
        // The transaction is committed only when at least one pie was added.
        // commitAllowingStateLoss also commits after the state has been saved, where a plain
        // commit would throw.
        if (shown > 0) {
            ft.commitAllowingStateLoss();
        } else if (getChildFragmentManager().getFragments().isEmpty()) {
            rootView.findViewById(R.id.tv_far_no_data).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<StatisticsPieResponse> loader) { /* empty */ }
}
