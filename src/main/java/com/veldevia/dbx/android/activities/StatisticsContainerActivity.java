/*
 * Shows a single statistics fragment, chosen by the StatisticsType that createIntent stores in the
 * intent extras. The referrals fragment gets a tag so it can be found later. When it asks for a
 * new date range, onDateRangeChanged opens a date dialog, and the dialog's selection comes back to
 * onDateRangeSelected. That method passes the range to the fragment and dismisses the dialog.
 */
package com.veldevia.dbx.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.driver_stats.StatisticsType;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.SystemSettings;

import unnamed.AcceptanceRateFragment;
import unnamed.DateRangeDialogFragment;
import unnamed.ReferralsEarningsFragment;
import unnamed.StatisticsBarFragment;
import unnamed.TripActivity;

public class StatisticsContainerActivity extends TripActivity implements ReferralsEarningsFragment.ReferralsFragmentListener, DateRangeDialogFragment.OnDateRangeSelectedListener {

    public static Intent createIntent(final Context context, final StatisticsType statisticsType) {
        final Intent statsIntent = new Intent(context, StatisticsContainerActivity.class);
        statsIntent.putExtra("STATISTIC_TYPE_EXTRA", statisticsType);

        return statsIntent;
    }

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        setContentView(R.layout.activity_statistics_container);
        // The extra must be present; a null type would fail on getTitleResId.
        final StatisticsType statsType = (StatisticsType) getIntent().getSerializableExtra("STATISTIC_TYPE_EXTRA");
        final String title = getString(statsType.getTitleResId());
        setupToolbar(title == null ? "" : title, true);
        showStatisticsFragment(statsType);
    }

    public final void showStatisticsFragment(final StatisticsType statisticType) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment statsFragment = null;
        // Only the referrals case sets a tag; onDateRangeSelected finds that fragment by this tag.
        String fTag = "";
        switch (statisticType) {
            // The daily and monthly graphs share the bar fragment, which receives the type to tell
            // them apart.
            case MyJobsDailyGraph:
            case MyJobsMonthlyGraph:
                statsFragment = StatisticsBarFragment.newInstance(statisticType);
                break;

            case MyReferralsEarnings:
                statsFragment = ReferralsEarningsFragment.newInstance(getSystemSettings().getInvitation().getAffiliationProgramType(), getSystemSettings().getDateFormat(),
                        getSystemSettings().getCurrencySymbol(), getSystemSettings().getRegionID());
                fTag = "DriverInvitesHistoryFragment";

                break;

            case MyAcceptanceRate:
                statsFragment = AcceptanceRateFragment.newInstance(statisticType);
                break;

            default:
                // nothing to do...
                break;
        }
        // Types not listed in the switch leave the container unchanged; replace removes any
        // fragment already in it.
        if (statsFragment != null) {
            ft.replace(R.id.stats_container_fragment, statsFragment, fTag);
            commitDialogTransaction(ft);
        }
    }

    @Override
    public void onDateRangeSelected(String tag, long startDate, long endDate) {
        // Only selections from the dialog created in onDateRangeChanged carry this tag; other tags
        // are ignored.
        if (tag.equals("ReferralsFragmentDates")) {
            // refresh the referrals fragment with the selected dates
            final Fragment referralsFragment = getSupportFragmentManager().findFragmentByTag("DriverInvitesHistoryFragment");
            if (referralsFragment != null && referralsFragment instanceof ReferralsEarningsFragment) {
                ((ReferralsEarningsFragment) referralsFragment).updateRange(startDate, endDate);
            }
            // The dialog is dismissed after the range is applied, whether or not the referrals
            // fragment was found.
            refreshDatesFragment();
        }
    }

    public void refreshDatesFragment() {
        final DateRangeDialogFragment fragment = (DateRangeDialogFragment) getSupportFragmentManager().findFragmentByTag(DateRangeDialogFragment.TAG);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public SystemSettings getSystemSettings() {
        return DataManager.getInstance().getSystemSetting();
    }

    @Override
    public void onDateRangeChanged(long dateFrom, long dateTo) {
        final FragmentManager manager = getSupportFragmentManager();
        // The tag check keeps repeated requests from stacking a second date dialog over one
        // already showing.
        if (manager.findFragmentByTag(DateRangeDialogFragment.TAG) == null) {
            final DateRangeDialogFragment dialog = DateRangeDialogFragment.newInstance("ReferralsFragmentDates", getString(R.string.sta_my_referrals),
                    dateFrom, dateTo);
            dialog.show(manager, DateRangeDialogFragment.TAG);
        }
    }

    @Override
    public void onSubtitleChanged(String subtitle) {
        // The subtitle reported by the referrals fragment replaces the action bar title.
        setActionBarTitle(subtitle);
    }
}
