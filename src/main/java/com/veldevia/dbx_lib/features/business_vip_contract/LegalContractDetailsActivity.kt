/*
 * Shows a legal contract as a scrolling list under a toolbar, with all content supplied by an
 * injected view model that the activity observes. initScreen builds the list with an empty adapter
 * and subscribes to the toolbar, item, legal page and go-to-main streams. It then passes the
 * upcoming-order flag from the launch intent, and any saved state, to the view model. Ride status
 * changes, including non-null upcoming ride updates, go straight to the view model. createIntent
 * is how callers set that flag.
 */
package com.veldevia.dbx_lib.features.business_vip_contract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.legal.LegalPageActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ArrayUtils
import unnamed.ILegalContractViewModel
import unnamed.LegalContractAdapter
import unnamed.LegalContractItem
import unnamed.LegalContractViewModel
import unnamed.Logger
import unnamed.RideStatus
import unnamed.ToolbarState
import unnamed.TripActivity

class LegalContractDetailsActivity : TripActivity() {
    /**
     * Declared as the interface type but resolved through Koin as LegalContractViewModel.
     */
    private val viewModel: ILegalContractViewModel by viewModel<LegalContractViewModel>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: LegalContractAdapter
    private lateinit var layoutManager: RecyclerView.LayoutManager

    override fun onRideStatusChanged(status: RideStatus) {
        viewModel.onRideStatusChanged(status)
    }

    // The screen follows the upcoming ride's status, which the ride status receiver hands here.
    override fun onUpcomingRideStatusUpdate(rideStatus: RideStatus?) {
        // A null status is dropped rather than forwarded.
        rideStatus?.let { onRideStatusChanged(it) }
    }

    public override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)
        setContentView(R.layout.activity_legal_contract_details)

        // The adapter must exist before observing, because an item list may reach
        // showContractItems, which uses the lateinit adapter, as soon as observation starts.
        setupRecyclerView()
        observeViewModel()

        // A missing intent, missing extras or an absent key all give false, so setLoadingVisible
        // then receives false.
        val isUpcomingOrder = intent?.extras?.getBoolean(IS_UPCOMING_ORDER) ?: false
        Logger.log("createActivity isUpcomingOrder = $isUpcomingOrder")
        viewModel.setLoadingVisible(isUpcomingOrder)
        viewModel.restoreState(savedInstanceState)
    }

    private fun setupRecyclerView() {
        recyclerView = findViewById(R.id.legal_contract_details_recycle_view)
        adapter = LegalContractAdapter(ArrayUtils.emptyList())
        recyclerView.adapter = adapter
        layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
    }

    private fun observeViewModel() {
        viewModel.observeToolbar(this) {
            showToolbar(it)
        }

        viewModel.observeContractItems(this) {
            showContractItems(it)
        }

        viewModel.observeLegalPage(this) {
            openLegalPage(it)
        }

        viewModel.navigateToMainEvent().observe(this) {
            navigateToMain(it)
        }
    }

    private fun showToolbar(it: ToolbarState) {
        setupToolbar(it.title, it.isDisplayHomeButton)
    }

    private fun showContractItems(it: List<LegalContractItem>) {
        Logger.log("Received contract items list")
        adapter.setItems(it)
        // Every delivery redraws the whole list rather than only the rows that changed.
        adapter.notifyDataSetChanged()
    }

    private fun openLegalPage(it: Pair<String, String>) {
        // The pair's first value and its second, which is logged as the url, go in that order to
        // LegalPageActivity.createIntent.
        Logger.log("Showing legal page url: ${it.second}")
        startActivity(LegalPageActivity.createIntent(this, it.first, it.second))
    }

    private fun navigateToMain(it: Unit?) {
        // The event's value is not used, so any emission leads to the main activity.
        Logger.log("Going to main activity")
        goToMainActivity<Nothing>(null)
    }

    companion object {
        private const val IS_UPCOMING_ORDER = "IS_UPCOMING_ORDER"

        fun createIntent(context: Context, isUpcomingOrder: Boolean): Intent {
            Logger.log("createIntent")
            val intent = Intent(context, LegalContractDetailsActivity::class.java)
            // This key is the one initScreen reads back, defaulting to false when it is absent.
            intent.putExtra(IS_UPCOMING_ORDER, isUpcomingOrder)
            return intent
        }
    }
}
