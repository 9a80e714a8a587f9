/*
 * Shows a driver's weekly earnings summary as a list and acts as the view for an injected
 * ScreenView presenter, which calls back into it to show or hide content, shimmer, dialogs and
 * text. The layout is inflated through view binding inside Compose, and bindViews stores the views
 * in nullable fields, so every view call is a no-op until then. A main-looper handler lives only
 * between onStart and onStop; a delayed runnable reports the last visible list position to the
 * presenter, and onStart re-posts it if it was held back by onStop. The adapter also needs day
 * label widths, which calculateDayWidths works out from a hidden measuring TextView.
 */
package com.veldevia.dbx_lib.features.driver_earnings.weekly_summary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.ui.custom_view.DBXShimmerLayout
import com.veldevia.dbx_lib.common.WebViewActivity
import com.veldevia.dbx_lib.composeables.alignedrider.ComposeActivityEntry
import com.veldevia.dbx_lib.features.driver_earnings.earnings_transactions_breakdown.TransactionsDetailsActivity
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity
import unnamed.WeeklySummaryItem
import unnamed.ActivityEarningsWeeklySummaryBinding
import unnamed.ConnectionStateMonitor
import unnamed.ScreenView
import unnamed.Session
import unnamed.SummaryDialogFragment
import unnamed.WeekSummaryDayObject
import unnamed.WeeklySummaryViewModel
import unnamed.getDependency
import unnamed.injectInjector
import kotlin.reflect.KClass

class EarningsWeeklySummaryActivity : BaseViewModelActivity<WeeklySummaryViewModel>(), View.OnClickListener, Session,
    SummaryDialogFragment.OnDatePickedCallback, WeeklySummaryAdapter.OnItemClickListener {

    /**
     * Obtained when the activity object is built, so it exists before onCreate and is used by
     * every callback and lifecycle method below.
     */
    val presenter: ScreenView = injectInjector(ScreenView::class.java).value
    private var connectionStateMonitor: ConnectionStateMonitor = getDependency(ConnectionStateMonitor::class.java)
    private var titleView: TextView? = null
    private var amountView: TextView? = null
    private var subtitleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var shimmerLayout: DBXShimmerLayout? = null
    /**
     * Non-null only between onStart and onStop; calls that post through it in the stopped state do
     * nothing.
     */
    private var handler: Handler? = null
    /**
     * The runnable that is scheduled but has not run yet; it is kept across onStop so onStart can
     * schedule it again.
     */
    private var pendingMessage: Runnable? = null
    private var emptyView: View? = null
    /**
     * Never shown to report a width; it is only filled and measured in calculateDayWidths.
     */
    private var dayTitleView: TextView? = null

    override fun dismiss() {
        presenter.hideLoading()
    }

    override fun showLoading() {
        showProgressDialog(getString(R.string.loading), 0)
    }

    override fun showWeeklySummary(
        itemList: List<WeeklySummaryItem>?,
        sizeForDayAmount: Int,
        maxSizeOfBar: Int,
        isLoading: Boolean,
        showBarAnimation: Boolean,
        helpCenterTitle: String?,
        helpCenterButton: String?
    ) {

        // A new adapter is built on each call, so the list is redrawn from scratch with the given
        // sizes and flags.
        val weeklySummaryAdapter = WeeklySummaryAdapter(
            this,
            itemList,
            sizeForDayAmount,
            maxSizeOfBar,
            resources.getDimensionPixelSize(R.dimen.earnings_small_margin),
            isLoading,
            showBarAnimation,
            helpCenterTitle,
            helpCenterButton
        )
        val layoutManager = LinearLayoutManager(this)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = weeklySummaryAdapter
        recyclerView?.addOnScrollListener(scrollListener)

        // The position report is scheduled only for a loaded list, not for the loading placeholder
        // state.
        if (!isLoading) {
            handler?.let { handler ->
                recyclerView?.let { recyclerView ->
                    pendingMessage?.let { handler.removeCallbacks(it) }
                    val message = Runnable {
                        // Cleared first so a later onStart does not post a report that has already
                        // run.
                        pendingMessage = null
                        // Read after the delay, once the new adapter has been laid out, so the
                        // position reflects the real content.
                        val pos = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        presenter.showMessage(pos)
                    }
                    pendingMessage = message
                    handler.postDelayed(message, RECYCLER_SCROLL_DURATION)
                }
            }
        }
    }

    /**
     * Clicks are handled by the lambdas set in bindViews; this interface method does nothing.
     */
    override fun onClick(v: View) {}

    override fun showContent() {
        shimmerLayout?.visibility = View.GONE
        amountView?.visibility = View.VISIBLE
        subtitleView?.visibility = View.VISIBLE
    }

    override fun reloadData() {
        // Runs on the main thread, so the dismissal also happens while the activity is stopped.
        runOnUiThread {  dismissProgressDialog() }
    }

    override fun showErrorDialog(msg: String?) {
        // Posted through the handler, so if this is called after onStop and before the next
        // onStart, handler is null and no dialog is shown.
        handler?.post {
            showDbxDialog(DBXDialogItem.Builder().setMessage(msg)
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build())
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.showError(connectionStateMonitor)
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // A report cancelled by onStop is posted again with the full 500 ms delay, not the time
        // left.
        pendingMessage?.let { handler?.postDelayed(it, RECYCLER_SCROLL_DURATION) }
    }

    override fun onStop() {
        super.onStop()
        shimmerLayout?.stopShimmer()
        pendingMessage?.let { handler?.removeCallbacks(it) }
        // Dropping the handler makes later posts from showErrorDialog and showWeeklySummary skip
        // silently until onStart.
        handler = null
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingMessage?.let { handler?.removeCallbacks(it) }
        // handler is normally already null after onStop, so clearing the field is what stops the
        // runnable from being reused.
        pendingMessage = null
        presenter.onDestroy()
    }

    override fun showShimmer() {
        shimmerLayout?.visibility = View.VISIBLE
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContent {
            ComposeActivityEntry(viewModel.composeState()) { _, _, _ ->
                AndroidViewBinding(ActivityEarningsWeeklySummaryBinding::inflate) {
                    bindViews(this)
                }
            }
        }
        // A restored activity has no loading to wait for, so any progress dialog is closed.
        savedInstanceState?.let {
            dismissProgressDialog()
        }
        // The presenter is told whether this is a restore, along with the loader manager.
        presenter.showAlert(this, savedInstanceState != null, supportLoaderManager)
    }

    // Shows the view only once the list is scrolled past its first item
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // With an empty list this returns RecyclerView.NO_POSITION (-1), which hides the view.
            val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            if (firstVisibleItemPosition > 0) {
                emptyView?.visibility = View.VISIBLE
            } else {
                emptyView?.visibility = View.GONE
            }
        }
    }

    override fun showFragmentDialog() {
        val manager = getScreenFragmentManager()
        // The tag check stops repeated calls from stacking several copies of the date picker
        // dialog.
        if (manager.findFragmentByTag(SummaryDialogFragment.TAG) == null) {
            SummaryDialogFragment.newInstance().show(getScreenFragmentManager(), SummaryDialogFragment.TAG)
        }
    }

    override fun setTitleText(title: String?) {
        titleView?.text = title
    }

    override fun setSubtitle(subtitle: String?) {
        subtitleView?.text = subtitle
    }

    override fun setAmount(amount: SpannableString?) {
        amountView?.text = amount
    }

    override fun openTransactions() {
        startActivity(TransactionsDetailsActivity.newIntent(this))
    }

    override fun openHelpCenter3(itemKey: String) {
        startActivity(HelpCenterActivity.newIntent(this, itemKey))
        // Applies to the help center activity just started, so it slides up from the bottom.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none)
        trackEvent(HELP_CENTER_CLICK_EVENT)
    }

    override fun openLearnMore(learnMoreURL: String?) {
        startActivity(WebViewActivity.newIntent(this, getString(R.string.earnings_learn_more), learnMoreURL))
    }

    /**
     * Returns the width of the widest day label and the width that is left next to it.
     */
    override fun calculateDayWidths(itemList: List<WeeklySummaryItem>): IntArray {
        var dayWidth = 0
        itemList.forEachIndexed { index, day ->
            if (day is WeekSummaryDayObject) {
                // measure(0, 0) passes UNSPECIFIED specs, so each label is measured at its natural
                // width.
                dayTitleView?.text = (day as WeekSummaryDayObject).dayTitle()
                dayTitleView?.measure(0, 0)
                dayWidth = Math.max(dayWidth, dayTitleView?.measuredWidth ?: 0)
            }
        }
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // The usable width is the screen width capped at the item width dimension, so wide screens
        // do not stretch the bars.
        val displayWidth = Math.min(displayMetrics.widthPixels, resources.getDimensionPixelSize(R.dimen.earnings_summary_item_width))
        // Example: widest label 120 px, usable width 900, day title width 60, small margin 8 gives
        // 900 - 120 - 60 - 8 * 8 = 656 px for the second entry.
        val reservedActionItem = intArrayOf(
            dayWidth,
            displayWidth - dayWidth - resources.getDimensionPixelOffset(R.dimen.earnings_summary_day_title_width) -
                    resources.getDimensionPixelOffset(R.dimen.earnings_small_margin) * paddingMultiplier
        )
        return reservedActionItem
    }

    private fun bindViews(binding: ActivityEarningsWeeklySummaryBinding) {
        // The title field is nullable in the binding, so the click listener is only set when that
        // view exists.
        titleView = binding.title?.apply {
            setOnClickListener {
                presenter.showLoading()
            }
        }
        subtitleView = binding.subtitle
        amountView = binding.amount
        recyclerView = binding.recyclerView
        shimmerLayout = binding.shimmerInclude.shimmerLayout
        emptyView = binding.scrollShadow
        dayTitleView = binding.dayTitle
        binding.backButton.setOnClickListener {
            // The presenter is reset before finish so its state is cleared before the activity
            // goes away.
            presenter.onReset()
            finish()
        }
    }

    override fun showToolTip(toolTipID: Int) {
        // When no tooltip manager is available, no tooltip is queued or shown.
        getToolTipManager()?.let {
            it.addToolTip(toolTipID)
            it.startToolTips()
        }
    }

    override fun onItemClick(pos: Int) {
        presenter.showProgress(pos)
    }

    /**
     * Lets the base activity create the matching view model, used by initViews for the Compose
     * state.
     */
    override fun getViewModelClass(): KClass<WeeklySummaryViewModel> = WeeklySummaryViewModel::class

    companion object {
        /**
         * Multiplies the small margin in the remaining width worked out in calculateDayWidths.
         */
        private const val paddingMultiplier = 8
        /**
         * Delay in milliseconds used both when scheduling the position report and when re-posting
         * it in onStart.
         */
        private const val RECYCLER_SCROLL_DURATION = 500L
        private const val HELP_CENTER_CLICK_EVENT = "dbx|earnings|weekly_screen|help_center_clicked"

        @JvmStatic
        fun newIntent(context: Context?): Intent {
            // The caller supplies any extras or flags; the intent only targets this activity.
            return Intent(context, EarningsWeeklySummaryActivity::class.java)
        }
    }
}
