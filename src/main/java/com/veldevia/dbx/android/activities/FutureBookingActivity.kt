/*
 * Shows the future bookings list and turns user input into calls on the view model, then draws
 * whatever the view model's observable outputs emit. Setup runs in a fixed order: the binding is
 * inflated, views and listeners are wired, observers are registered, and then the view model gets
 * onCreate and is told through setDualMode whether the layout has a details container. That
 * container switches the screen between two modes: with it, order details appear in an embedded
 * fragment beside the list; without it, details open in a separate activity. Sheets and dialogs
 * are found by fragment tag, so none is shown twice, and observer events close them.
 */
package com.veldevia.dbx.android.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureBookingOrderDetailsRedesignActivity
import com.veldevia.dbx_lib.features.cbp.view.activity.CBPActivity
import com.veldevia.dbx_lib.features.futureOrderDetails.FutureBookingOrderDetailsFragment
import com.veldevia.dbx_lib.features.futureOrders.FutureBookingAreaFilterFragment
import com.veldevia.dbx_lib.features.futureOrders.FutureBookingAreaFilterFragment.AreaFilterType
import com.veldevia.dbx_lib.features.futureOrders.FutureOrdersViewModel
import com.veldevia.dbx_lib.features.futureOrders.FutureOrdersViewModelContract
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity
import com.veldevia.dbx_lib.features.promotions.main_screen.PromotionsActivity
import com.veldevia.dbx_lib.model.AreaFilter
import com.veldevia.dbx_lib.model.FutureBookingOrder
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActionBottomSheetFragment
import unnamed.ActionItem
import unnamed.ActivityFutureBookingBinding
import unnamed.BrowserUtils
import unnamed.CalendarEvent
import unnamed.DatePickerFragment
import unnamed.FutureBookingAdapter
import unnamed.FutureBookingListItem
import unnamed.Logger
import unnamed.TripActivity
import unnamed.hide as gone
import unnamed.show as visible
import unnamed.FeatureHubRepository
import java.util.ArrayList
import java.util.Date

/**
 * Each listener interface it implements (action sheet, date picker, area filter, swipe refresh)
 * forwards its callback to the view model rather than changing the UI directly.
 */
class FutureBookingActivity : TripActivity(),
    View.OnClickListener,
    ActionBottomSheetFragment.Listener<ActionItem>,
    DatePickerFragment.Listener,
    FutureBookingAreaFilterFragment.AreaFilterListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Typed as the contract, but Koin's viewModel delegate creates a FutureOrdersViewModel lazily,
     * scoped to this activity.
     */
    val viewModel: FutureOrdersViewModelContract by viewModel<FutureOrdersViewModel>()

    /**
     * Assigned in initScreen; ordersRecyclerView and every view access below depend on it, so none
     * of them may run earlier.
     */
    private lateinit var binding: ActivityFutureBookingBinding

    /**
     * Created in initViews; the calls on it use ?., so they do nothing while it is null.
     */
    private var adapter: FutureBookingAdapter? = null
    private lateinit var titleLayout: View
    private lateinit var titleTextView: TextView

    /**
     * Both are created once in initViews and reused by scrollToTop, which only resets the
     * scroller's target before each run.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var smoothScroller: LinearSmoothScroller

    /**
     * Computed property: it reads the binding on every access instead of caching the view.
     */
    private val ordersRecyclerView: RecyclerView
        get() = binding.lvAfbOrdersRecyclerView

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)

        Logger.log("createActivity. objectId: $this")

        binding = ActivityFutureBookingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        // Observers are attached before viewModel.onCreate, so they are already in place when the
        // view model starts.
        observeViewModel()
        viewModel.onCreate(savedInstanceState)
        viewModel.setDualMode(isDetailsContainerPresent())
    }

    private fun initViews() {
        // Clears any fragment tagged DETAILS_FRAGMENT left over from an earlier instance, such as
        // one the fragment manager restored after recreation.
        removeDetailsFragment()
        linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        smoothScroller = object : LinearSmoothScroller(this@FutureBookingActivity) {
            // Align the target item with the start of the list
            override fun getVerticalSnapPreference(): Int {
                // The value -1 is LinearSmoothScroller.SNAP_TO_START.
                return -1
            }
        }
        ordersRecyclerView.layoutManager = linearLayoutManager
        // The adapter takes its count and display flags once, at creation; item taps come back
        // through ::selectOrder to the view model.
        adapter = FutureBookingAdapter(
            ordersRecyclerView.context,
            viewModel.getCount(),
            viewModel.isShowDestination(),
            viewModel.isHideHouseNumber(),
            ::selectOrder
        )
        ordersRecyclerView.adapter = adapter

        // The title is empty because a custom title view replaces it just below.
        setupToolbar("", true)
        // Inflated with no parent; its layout params come from setCustomView instead.
        titleLayout = layoutInflater.inflate(R.layout.futurre_order_title_view, null)
        supportActionBar?.apply {
            val params = ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER
            setCustomView(titleLayout, params)
            setDisplayShowCustomEnabled(true)
        }

        titleTextView = titleLayout.findViewById(R.id.tv_fo_title)
        // The title and the three buttons share one onClick, which dispatches on view id; the
        // swipe gesture goes to onRefresh.
        titleTextView.setOnClickListener(this)
        binding.filterButton.setOnClickListener(this)
        binding.sortButton.setOnClickListener(this)
        binding.refreshButton.setOnClickListener(this)
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.swipeRefresh.setColorSchemeResources(R.color.c4)
    }

    /**
     * Used by the action sheet listener, and also by the show*ActionSheet methods to size a sheet
     * by its item count.
     */
    override fun loadItems(tag: String): ArrayList<ActionItem> {
        return viewModel.getTagItems(tag)
    }

    // Falls back to the base handling when the view model does not consume the request
    override fun onNegativeButtonClick(selectedId: Int?) {
        // Id 40 goes straight to the view model with futureBookingOrderId and never reaches the
        // base handler.
        when (selectedId) {
            null -> {
                super.onNegativeButtonClick(selectedId)
            }
            40 -> {
                viewModel.onRejectFutureOrderChanges(futureBookingOrderId)
            }
            else -> {
                if (!viewModel.onDialogNegativeClicked(selectedId)) super.onNegativeButtonClick(selectedId)
            }
        }
    }

    override fun onPositiveButtonClick(selectedId: Int?) {
        // Matches onNegativeButtonClick: null and ids the view model does not support go to the
        // base positive handling, and 40 keeps the order's changes.
        when (selectedId) {
            null -> {
                super.onPositiveButtonClick(selectedId)
            }
            40 -> viewModel.onAcceptFutureOrderChanges(futureBookingOrderId)

            else -> {
                if (!viewModel.onDialogPositiveClicked(selectedId)) super.onPositiveButtonClick(selectedId)
            }
        }
    }

    /**
     * This is the dual-mode test used by showOrderDetails, updateSelectedOrder and
     * showNoContentView; it checks the current layout each time it is called.
     */
    fun isDetailsContainerPresent(): Boolean {
        return findViewById<View?>(R.id.fl_afb_future_booking_details_container) != null
    }

    /**
     * Does nothing when no fragment carries the tag; otherwise removal goes through
     * commitDialogTransaction, like the replace in showOrderDetails.
     */
    fun removeDetailsFragment() {
        Logger.log("removeDetailsFragmentIfNeeded")
        supportFragmentManager.findFragmentByTag("DETAILS_FRAGMENT")?.also { fragment ->
            commitDialogTransaction(
                supportFragmentManager.beginTransaction()
                    .remove(fragment)
            )
        }
    }

    /**
     * The link opens only when it is non-empty and a browser is available. An empty string, or no
     * browser, falls back to the CBP screen if the view model reports isLoaded, and to the
     * promotions screen otherwise.
     */
    private fun openHotFOInfoLink(hotFOInfoLink: String) {
        if (hotFOInfoLink.isNotEmpty() && BrowserUtils.isBrowserAvailable(this)) {
            openLink(hotFOInfoLink)
        } else {
            val context = applicationContext
            val intent = if (viewModel.isLoaded()) {
                CBPActivity.newIntent(context)
            } else {
                PromotionsActivity.createIntent(context, false)
            }

            startActivity(intent)
        }
    }

    /**
     * The tag is passed on to the help center intent. The new screen slides in from the bottom,
     * and R.anim.none is used as the exit animation for this one.
     */
    private fun showHelpCenter(helpFEArticleTag: String) {
        Logger.log("showHelpCenterScreen")
        startActivity(HelpCenterActivity.newIntent(this, helpFEArticleTag))
        // Override transition animation
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none)
    }

    /**
     * In dual mode the details fragment replaces the container's content under the tag
     * DETAILS_FRAGMENT, which lets removeDetailsFragment find it later. In single mode the feature
     * flag is read from Koin on every call to choose between the redesigned and the older details
     * activity.
     */
    private fun showOrderDetails(model: FutureBookingOrderDetails) {
        Logger.log("showFutureOrderDetails order: ${model.id}")
        if (isDetailsContainerPresent()) {
            val futureOrderDetailsFrag = FutureBookingOrderDetailsFragment.createWithDetails(model)
            commitDialogTransaction(
                supportFragmentManager.beginTransaction()
                    .replace(
                        R.id.fl_afb_future_booking_details_container, futureOrderDetailsFrag,
                        "DETAILS_FRAGMENT"
                    )
            )
        } else {
            val intent = if (get<FeatureHubRepository>().isFutureOrderDetailsRedesignEnabled) {
                FutureBookingOrderDetailsRedesignActivity.createIntent(this, model)
            } else {
                FutureBookingOrderDetailsActivity.newIntent(this, model)
            }
            startActivity(intent)
        }
    }

    /**
     * Every output is observed with this activity as owner. Several come in pairs: calendar and
     * date filter changed, area filter sheet and saved, empty text and orders loaded, one opening
     * UI and the other closing it.
     */
    private fun observeViewModel() = with(viewModel) {
        observeLoading(this@FutureBookingActivity) { isRefreshing ->
            binding.swipeRefresh.isRefreshing = isRefreshing
        }
        observeOrders(this@FutureBookingActivity) { orders ->
            showFutureOrders(orders)
        }
        observeOrderDetails(this@FutureBookingActivity) { order ->
            showOrderDetails(order)
        }
        observeOrderDetailsLoading(this@FutureBookingActivity) { isDialogShown ->
            if (isDialogShown) {
                // A true value shows a progress dialog with the loading text, and false hides it.
                showProgress(getString(R.string.loading), 0)
            } else {
                hideProgressDialog()
            }
        }
        observeDialogItems(this@FutureBookingActivity) {
            showDialog(it)
        }

        observeNoContent(this@FutureBookingActivity) { shouldShowNoContent ->
            showNoContentView(shouldShowNoContent)
        }
        observeFilterButton(this@FutureBookingActivity) { state ->
            binding.filterButton.apply {
                text = state.text
                isSelected = state.isSelected
            }
        }
        observeDateLabel(this@FutureBookingActivity) { title ->
            titleTextView.text = title
        }
        observePromotionUrl(this@FutureBookingActivity) { url ->
            openHotFOInfoLink(url)
        }
        // The event's list is copied into an ArrayList because showAreaFilterDialog and the
        // fragment factory require that type.
        observeAreaFilterSheet(this@FutureBookingActivity) { event ->
            showAreaFilterDialog(event.type, ArrayList(event.areaFilters))
        }
        observeAreaFilterSaved(this@FutureBookingActivity) {
            hideAreaFilterDialog()
        }
        observeCloseScreen(this@FutureBookingActivity) {
            Logger.log("Close screen")
            finish()
        }
        observeHelpCenterUrl(this@FutureBookingActivity) { url ->
            showHelpCenter(url)
        }
        observeCalendar(this@FutureBookingActivity) { event ->
            showDatePickerDialog(event)
        }
        observeDateFilterChanged(this@FutureBookingActivity) {
            hideDatePickerDialog()
        }

        observeFilterSheet(this@FutureBookingActivity) {
            showFilterActionSheet()
        }
        observeSortSheet(this@FutureBookingActivity) {
            showSortActionSheet()
        }
        // On first launch the view model triggers showFilterToolTip; a restored state triggers
        // showSortToolTip.
        observeFirstLaunch(this@FutureBookingActivity) {
            showFilterToolTip()

        }
        observeRestoredState(this@FutureBookingActivity) {
            showSortToolTip()
        }
        observeEmptyText(this@FutureBookingActivity) { message ->
            showNoDataText(message)
        }
        observeOrdersLoaded(this@FutureBookingActivity) {
            hideNoDataText()
        }
        observeSelectedOrderId(this@FutureBookingActivity) { selectedOrderId ->
            updateSelectedOrder(selectedOrderId)
        }
        observeLoadingStarted(this@FutureBookingActivity) {
            // Each new load scrolls the list back to position 0.
            scrollToTop()
        }
    }

    /**
     * Passed to the adapter as the item click callback; the selection itself is handled in the
     * view model.
     */
    fun selectOrder(order: FutureBookingOrder) {
        viewModel.onFutureOrderClicked(order)
    }

    private fun openLink(link: String) {
        val uri = if (!link.startsWith("http://") && !link.startsWith("https://")) {
            Uri.parse("http://$link")
        } else {
            Uri.parse(link)
        }
        val openLinkIntent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(openLinkIntent)
    }

    /**
     * Only the refresh button calls this; the swipe gesture uses onSwipeToRefresh instead.
     */
    fun refreshOrders() {
        viewModel.onRefreshButtonClick()
    }

    /**
     * Highlighting applies only in dual mode; in single mode the id is logged nowhere and ignored.
     */
    fun updateSelectedOrder(selectedOrderId: Int) {
        if (isDetailsContainerPresent()) {
            Logger.log("updateSelectedOrderId: $selectedOrderId")
            adapter?.setHighlightedOrderId(selectedOrderId)
        }
    }

    /**
     * Acts only in dual mode. noContentImage is nullable in the binding because some layout
     * variants lack it. Showing the image also removes the details fragment, so old details are
     * not left beside the empty state.
     */
    fun showNoContentView(shouldShowNoContent: Boolean) {
        if (isDetailsContainerPresent()) {
            Logger.log("showNoContentView shouldShow = $shouldShowNoContent")
            binding.noContentImage?.apply {
                if (shouldShowNoContent) {
                    removeDetailsFragment()
                    visible()
                } else {
                    gone()
                }
            }
        }
    }

    /**
     * Does nothing when toolTipManager is null; otherwise it queues the help center tooltip key
     * and starts the queue.
     */
    fun showFilterToolTip() {
        toolTipManager?.apply {
            addToolTip(ToolTipManager.FUTURE_ORDER_HELP_CENTER_KEY)
            startToolTips()
        }
    }

    /**
     * Same pattern as showFilterToolTip, using the refresh tooltip key.
     */
    fun showSortToolTip() {
        toolTipManager?.apply {
            addToolTip(ToolTipManager.FUTURE_ORDERS_REFRESH_KEY)
            startToolTips()
        }
    }

    /**
     * An existing fragment with this tag is reused; otherwise a new one is sized with height equal
     * to item height times the number of loadItems(tag). For example, 4 items at 48 px give 192
     * px. The isAdded check stops a second show of a sheet that is already attached.
     */
    fun showSortActionSheet() {
        Logger.log("showSortActionSheetFragment")
        val tag = viewModel.getSortDialogTag()
        (supportFragmentManager.findFragmentByTag(tag)
            ?: ActionBottomSheetFragment.newInstance(
                resources.getDimensionPixelOffset(R.dimen.mode_controller_action_list_item_height) * loadItems(tag).size,
                resources.getDimensionPixelOffset(R.dimen.mode_controller_action_list_item_width),
                -1,
                R.color.selector_future_booking_menu_btn_text,
                tag
            ))?.apply {
            if (!isAdded) {
                (this as DialogFragment).show(supportFragmentManager, tag)
            } else {
                Logger.log("filterActionSheetFragment already added")
            }
        }
    }

    /**
     * Works like showSortActionSheet but uses the filter dialog tag, so each sheet has its own
     * items and height.
     */
    fun showFilterActionSheet() {
        Logger.log("showFilterActionSheetFragment")
        val tag = viewModel.getFilterDialogTag()
        (supportFragmentManager.findFragmentByTag(tag)
            ?: ActionBottomSheetFragment.newInstance(
            resources.getDimensionPixelOffset(R.dimen.mode_controller_action_list_item_height) * loadItems(tag).size,
            resources.getDimensionPixelOffset(R.dimen.mode_controller_action_list_item_width),
            -1,
            R.color.selector_future_booking_menu_btn_text,
            tag
        ))?.apply {
            if (!isAdded) {
                (this as DialogFragment).show(supportFragmentManager, tag)
            } else {
                Logger.log("filterActionSheetFragment already added")
            }
        }
    }

    /**
     * Reuses the single scroller; setting the target to 0 before each start makes it scroll back
     * to the first item.
     */
    fun scrollToTop() {
        Logger.log("scrollToTop")
        smoothScroller.targetPosition = 0
        linearLayoutManager.startSmoothScroll(smoothScroller)
    }

    /**
     * Shown only when no fragment holds DatePickerFragment.TAG, so repeated calendar events do not
     * stack pickers; minTime and defDate come from the event.
     */
    fun showDatePickerDialog(data: CalendarEvent) {
        Logger.log("showDatePickerDialogFragment: $data")
        supportFragmentManager.also { fm ->
            if (fm.findFragmentByTag(DatePickerFragment.TAG) == null) {
                DatePickerFragment.newInstance(data.minTime, data.defDate)
                    .show(fm, DatePickerFragment.TAG)
            }
        }
    }

    /**
     * Does nothing when no picker is attached.
     */
    fun hideDatePickerDialog() {
        Logger.log("hideDatePickerDialogFragment")
        (supportFragmentManager.findFragmentByTag(DatePickerFragment.TAG) as DatePickerFragment?)?.apply {
            dismiss()
        }
    }

    /**
     * As with the date picker, a second dialog is not created while one is attached under the same
     * tag.
     */
    fun showAreaFilterDialog(
        areaFilterType: AreaFilterType,
        areaFilterItems: ArrayList<AreaFilter>
    ) {
        Logger.log("showAreaFilterDialog")
        supportFragmentManager.also { fm ->
            if ((fm.findFragmentByTag(FutureBookingAreaFilterFragment.TAG) as FutureBookingAreaFilterFragment?) == null) {
                FutureBookingAreaFilterFragment.newInstance(
                    areaFilterType,
                    areaFilterItems
                ).show(supportFragmentManager, FutureBookingAreaFilterFragment.TAG)
            }
        }
    }

    fun hideAreaFilterDialog() {
        Logger.log("hideAreaFilterDialog")
        (supportFragmentManager.findFragmentByTag(FutureBookingAreaFilterFragment.TAG) as FutureBookingAreaFilterFragment?)?.apply {
            dismiss()
        }
    }

    /**
     * Hands the whole new list to the adapter on each emission.
     */
    fun showFutureOrders(futureOrdersData: List<FutureBookingListItem>) {
        Logger.log("Showing future orders list items")
        adapter?.setItems(futureOrdersData)
    }

    fun hideNoDataText() {
        binding.tvAfbNoDataText.gone()
    }

    /**
     * Shows the message in place; hideNoDataText hides it again once orders load.
     */
    fun showNoDataText(text: String) {
        binding.tvAfbNoDataText.apply {
            visible()
            setText(text)
            // Consume clicks on the text without further action
            setOnClickListener { }
        }
    }

    /**
     * The callbacks below only forward to the view model; the dialogs they come from are closed by
     * observers such as observeDateFilterChanged and observeAreaFilterSaved, not here.
     */
    override fun onDateSelected(date: Date) {
        viewModel.onDateFilterSelected(date)
    }

    override fun onRefresh() {
        viewModel.onSwipeToRefresh()
    }

    /**
     * The dialog's tag is passed on so the view model can tell which sheet was cancelled.
     */
    override fun onCancelled(dialog: DialogInterface, tag: String) {
        viewModel.onDialogCancel(tag)
    }

    override fun onDialogDismissed() {
        viewModel.dismissSheet()
    }

    override fun onFilterSave(areaFilterType: AreaFilterType, areaFilterList: ArrayList<AreaFilter>) {
        viewModel.onAreaFilterSaveClicked(areaFilterType, areaFilterList)
    }

    override fun onFilterReset(areaFilterType: AreaFilterType) {
        viewModel.onAreaFilterResetButtonClicked(areaFilterType)
    }

    /**
     * Null views and clicks flagged by isDoubleClick are dropped; ids not matched below are logged
     * and ignored.
     */
    override fun onClick(v: View?) {
        //prevent double tap
        if (v != null && !isDoubleClick) {
            Logger.logFormatted("onClick, id={}", resources.getResourceEntryName(v.id))
            when (v.id) {
                R.id.tv_fo_title -> viewModel.onTitleClick()
                R.id.rl_afb_refresh_button -> refreshOrders()
                R.id.rl_afb_filter_button -> viewModel.onFilterButtonClick()
                R.id.rl_afb_sort_button -> viewModel.onSortButtonClick()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only when sorting is enabled, but the method still returns true, so
        // the options menu is displayed even when nothing was inflated.
        if (viewModel.isSortingEnabled()) {
            menuInflater.inflate(R.menu.menu_future_booking, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.logFormatted("onOptionsItemSelected id={}", item.itemId)
        // Home and help center are handled by the view model and reported as consumed; any other
        // item goes to the base class.
        return when (item.itemId) {
            android.R.id.home -> {
                viewModel.onHomeClick()
                true
            }
            R.id.btn_menu_item_help_center -> {
                viewModel.onHelpCenterClick()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * [onBackPressed] is called to handle physical Back button on Android device.
     */
    override fun onBackPressed() {
        // An open area filter dialog is closed first. Otherwise the view model may consume the
        // press, and only if it does not does the default back handling finish the screen.
        if (supportFragmentManager.findFragmentByTag(FutureBookingAreaFilterFragment.TAG) != null) {
            hideAreaFilterDialog()
        } else if (!viewModel.onBackPressed()) {
            super.onBackPressed()
        }
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, FutureBookingActivity::class.java)
        }

        /**
         * Same as createIntent, with no extra flags.
         */
        @JvmStatic
        fun createFutureBookingIntent(context: Context): Intent = createIntent(context)

        fun createIntentWithFlags(context: Context): Intent {
            return createIntent(context).apply {
                // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context.
                // FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and finishes the
                // activities above it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}
