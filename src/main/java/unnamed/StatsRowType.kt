package unnamed

import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R

/**
 * The rows of the stats list under the cards: a title, the month's job count and the rows that
 * open a statistics screen (their click given by the presenter).
 */
sealed class StatsRowType(titleResId: Int, override val value: String? = null, override val onClick: () -> Unit = {}) : SettingsItem {
    override val title: String = GetTaxiDriverBoxApp.getAppContext().getString(titleResId)

    /** A section title; it has its own layout (item_statistics_title). */
    open class Title(titleResId: Int) : StatsRowType(titleResId)

    class Header : Title(R.string.stats_header)

    class ThisMonthJobs(jobs: String) : StatsRowType(R.string.stats_this_month_jobs, jobs)

    class DailyJobsGraph(onClick: () -> Unit) : StatsRowType(R.string.stats_daily_jobs, onClick = onClick)

    class MonthlyJobsGraph(onClick: () -> Unit) : StatsRowType(R.string.stats_monthly_jobs, onClick = onClick)

    class AcceptanceRate(onClick: () -> Unit) : StatsRowType(R.string.stats_acceptance_rate, onClick = onClick)

    class ReferralsEarnings(onClick: () -> Unit) : StatsRowType(R.string.sta_my_referrals, onClick = onClick)
}
