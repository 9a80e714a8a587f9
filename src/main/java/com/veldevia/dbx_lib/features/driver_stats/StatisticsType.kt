package com.veldevia.dbx_lib.features.driver_stats

import com.veldevia.dbx.android.R

/**
 * The statistics screens the stats list opens in StatisticsContainerActivity: the screen's title
 * and the analytics event of the row that opens it.
 */
enum class StatisticsType(val titleResId: Int, val eventName: String) {
    MyJobsDailyGraph(R.string.stats_daily_jobs, "dbx|my_stats_screen|daily_jobs_clicked"),
    MyJobsMonthlyGraph(R.string.stats_monthly_jobs, "dbx|my_stats_screen|monthly_jobs_clicked"),
    MyAcceptanceRate(R.string.stats_acceptance_rate, "dbx|my_stats_screen|acceptance_rate_clicked"),
    MyReferralsEarnings(R.string.sta_my_referrals, "dbx|my_stats_screen|referrals_clicked")
}
