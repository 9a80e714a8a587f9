package com.veldevia.dbx_lib.features.driver_earnings.earnings_transactions_breakdown

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.AppBaseActivity
import com.veldevia.dbx.android.activities.OrderBreakdownActivity
import com.veldevia.dbx.android.activities.StatisticsContainerActivity
import com.veldevia.dbx_lib.features.driver_earnings.earnings_model.EarningsModelContract
import com.veldevia.dbx_lib.features.driver_stats.StatisticsType
import com.veldevia.dbx_lib.features.promotions.main_screen.PromotionsActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.EarningsWeekSummary.WeeklyBreakdownType
import unnamed.BreakdownEntry
import unnamed.BreakdownView
import unnamed.Clock3
import unnamed.DriverEarningsModel
import unnamed.EarningsBreakdownItem
import unnamed.EarningsBreakdownPresenter
import unnamed.EarningsModel
import unnamed.OrderTextFormatter
import unnamed.StringUtils
import unnamed.resolve
import java.util.Calendar

/**
 * The details of a day or an earnings group that the driver tapped on the weekly summary: its
 * title and amount, as the earnings model's current request holds them, and its breakdown, each
 * day's groups with their items and the day's payout balance. The screen loads the breakdown on
 * its own loaders (the weekly summary's deliver only while it is in front).
 */
class TransactionsDetailsActivity : AppBaseActivity(), BreakdownView {

    private val model: EarningsModel = resolve(EarningsModel::class.java)
    private lateinit var presenter: Presenter
    private var list: RecyclerView? = null

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_earnings_details_summary)
        findViewById<View>(R.id.backButton).setOnClickListener { finish() }
        val request = model.dayDetailsRequest ?: return
        val settings = DataManager.getInstance().systemSetting
        findViewById<TextView>(R.id.amount).text = OrderTextFormatter.formatStyledDecimal(1f,
            StringUtils.formatCurrencySymbol(settings.currencySymbol), request.total, settings.regionID)
        presenter = Presenter(this, model)
        list = findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@TransactionsDetailsActivity)
            adapter = RowsAdapter()
        }
        // The load runs on this screen's loaders; the weekly summary's stay the model's for its own requests.
        val summaryLoaders = model.loaderManager
        model.setLoaderManager(LoaderManager.getInstance(this))
        presenter.updateBreakdown(this, true, request.title, request.total, request.breakdownType, request.day, false)
        model.setLoaderManager(summaryLoaders)
        presenter.updateHeader()
    }

    /** The week of the request, for its group only (a group's details) or all of its earnings (a day's), as the weekly summary asks. */
    override fun getRequestParams(): Bundle {
        val request = model.dayDetailsRequest
        val weekEnd = Calendar.getInstance().apply { time = request.fromDate; add(Calendar.DAY_OF_MONTH, 7) }.time
        return Bundle().apply {
            putSerializable(DriverEarningsModel.CALLBACK_KEY, presenter)
            putString(DriverEarningsModel.KEY_FROM_DATE, Clock3.format(DATE, request.fromDate))
            putString(DriverEarningsModel.KEY_TO_DATE, Clock3.format(DATE, weekEnd))
            putString(DriverEarningsModel.KEY_GROUPS, request.breakdownType.takeIf { it != WeeklyBreakdownType.Day }?.toString())
        }
    }

    override fun openTripDetails(orderId: Int) {
        startActivity(Intent(this, OrderBreakdownActivity::class.java).putExtra("EXTRA_ORDER_ID", orderId))
    }

    override fun openReferrals() {
        startActivity(StatisticsContainerActivity.createIntent(this, StatisticsType.MyReferralsEarnings))
    }

    override fun openPromotions() {
        startActivity(PromotionsActivity.createIntent(this, false))
    }

    override fun setTitle(title: String) {
        findViewById<TextView>(R.id.title).text = title
    }

    override fun setSubtitle(subtitle: String) {
        findViewById<TextView>(R.id.subtitle).text = subtitle
    }

    override fun refreshList() {
        list?.adapter?.notifyDataSetChanged()
    }

    override fun scrollToPosition(position: Int) {
        list?.scrollToPosition(position)
    }

    /** Builds the rows once the breakdown is loaded: a day's own breakdown, or each day's for a group. */
    class Presenter(context: Context, model: EarningsModel) : EarningsBreakdownPresenter(context, model),
        EarningsModelContract.IDEDayDetailsCallbacks {

        init {
            items = ArrayList()
        }

        override fun onDayDetailsLoaded() {
            val request = model.dayDetailsRequest
            val days = if (breakdownType == WeeklyBreakdownType.Day) listOfNotNull(model.getDayBreakdown(request.day))
                else request.breakdownList.daysBreakdown
            val rows = ArrayList<BreakdownEntry>()
            for (day in days) {
                val date = Clock3.format(settings.dateFormat, day.day)
                for (group in day.groups.orEmpty().filter { it.items.isNotEmpty() }) {
                    rows.add(EarningsBreakdownItem(group.type, group.displayName, null, null, date, false, false, false, -1, null))
                    addBreakdownItems(rows, group)
                }
                val balance = day.payoutBalance?.takeIf { it.items.isNotEmpty() } ?: continue
                rows.add(EarningsBreakdownItem(WeeklyBreakdownType.None, balance.headerTitle, null, null, date, false, false, false, -1, null))
                balance.items.forEach { rows.add(EarningsBreakdownItem(WeeklyBreakdownType.None, it.title, formatAmount(it.value), null, null, false, false, false, -1, null)) }
            }
            items = rows
            view?.refreshList()
        }

        override fun onDayDetailsError() {
            view?.setSubtitle(contextRef.get()?.getString(R.string.unknown_error).orEmpty())
        }
    }

    /** A row each: a group's or the payout balance's name (bold, with the day), or an item with its time, payment and amount. */
    private inner class RowsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = presenter.items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_earnings_breakdown_wrapper, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = presenter.items[position] as EarningsBreakdownItem
            holder.itemView.findViewById<TextView>(R.id.label).apply {
                text = item.label
                setTypeface(null, if (item.amount == null) Typeface.BOLD else Typeface.NORMAL)
            }
            holder.itemView.findViewById<TextView>(R.id.subtitle).apply {
                text = listOfNotNull(item.subtitle, item.note).filter { it.isNotEmpty() }.joinToString("  ")
                visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.amount).text = item.amount
            // Rows with a breakdown of their own open it (a trip its job's breakdown).
            holder.itemView.setOnClickListener(if (item.isHighlighted) View.OnClickListener { presenter.onItemClicked(holder.bindingAdapterPosition) } else null)
        }
    }

    companion object {
        private const val DATE = "yyyy-MM-dd'T'HH:mm:ssZ"

        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, TransactionsDetailsActivity::class.java)
    }
}
