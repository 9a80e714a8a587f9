/*
 * Hosts the driver-actions flow by swapping panel fragments in the single container
 * R.id.driver_action_container as DriverActionsViewModel emits events. onCreate subscribes to the
 * view model's LiveData streams. Each DriverAction goes through clearFragments and then a show
 * method that adds, replaces, removes or pops fragments by tag. The order-details state separately
 * adds or removes PanelFragment and swaps the menu button icon, which needs the menu field set in
 * onCreateOptionsMenu. Back and home presses go to the view model first.
 */
package com.torvero.delivery.driverActions.ui

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.view.Menu
import android.view.MenuItem
import com.torvero.delivery.data.action.Action
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import unnamed.AcceptOffer
import unnamed.AssignedOrdersFragment
import unnamed.DefaultPanelFragment
import unnamed.DetailsPanelFragment
import unnamed.DialogFactory
import unnamed.DialogHelper
import unnamed.DialogParams
import unnamed.DriverAction
import unnamed.DriverActionsViewModel
import unnamed.ErrorState
import unnamed.Loading
import unnamed.OrderDetailsHidden
import unnamed.OrderDetailsShown
import unnamed.OrderSummaryFragment
import unnamed.PanelEvent
import unnamed.PanelFragment
import unnamed.PanelListener
import unnamed.ShiftsViewModel
import unnamed.ShowAssignedOrders
import unnamed.ShowDefaultPanel
import unnamed.ShowDetailsPanel
import unnamed.ShowOrderSummary
import unnamed.ShowTripPanel
import unnamed.TripPanelFragment

class DriverActionsActivity : BaseActivity(), PanelListener {

	private val shiftsViewModel: ShiftsViewModel by inject()

	private val viewModel by viewModel<DriverActionsViewModel>()

	private val logger: Logger = LoggerFactory.getLogger(DriverActionsActivity::class.java)
	
	/**
	 * Set in onCreateOptionsMenu. While it is still null, showPanel and hidePanel skip the icon
	 * change.
	 */
	private var menu: Menu? = null

	override fun onActionCompleted(event: PanelEvent?) { }

	override fun onActionDismissed(event: PanelEvent?) { }

	/**
	 * Reached through PanelListener. It gets the same removal, icon reset and up arrow as an
	 * OrderDetailsHidden state.
	 */
	override fun onPanelHidden() {
		hidePanel()
	}

	private fun showPanel() {
		// The panel is added without a back stack entry, so it overlays the current panel instead
		// of replacing it, and back does not remove it.
		customTransactionDone(supportFragmentManager.beginTransaction().apply {
			setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
			add(R.id.driver_action_container, PanelFragment.newInstance(), PanelFragment.TAG)
		})
		menu?.findItem(R.id.button_menuItem)?.apply {
			setIcon(R.drawable.btn_panel_close)
		}
	}

	private fun hidePanel() {
		// Removal runs only when a PanelFragment is found, but the icon and up arrow are reset
		// either way.
		supportFragmentManager.findFragmentByTag(PanelFragment.TAG)?.let {
			customTransactionDone(supportFragmentManager.beginTransaction().apply {
				setCustomAnimations(R.anim.enter, R.anim.exit)
				remove(it)
			})
		}
		menu?.findItem(R.id.button_menuItem)?.apply {
			setIcon(R.drawable.btn_panel_open)
		}
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
	}

	private fun observeOrderDetails() {
		viewModel.observeOrderDetailsState(this) {
			when (it) {
				OrderDetailsShown -> showPanel()
				OrderDetailsHidden -> hidePanel()
			}
		}
	}

	private fun clearFragments() {
		// Only when a TripPanelFragment is present, this removes every fragment in one synchronous
		// commitNow. The show method that dispatchAction calls next then starts from an empty
		// manager. Otherwise nothing is removed.
		if(supportFragmentManager.findFragmentByTag(TripPanelFragment.TAG) != null) {
			supportFragmentManager.beginTransaction().apply {
				for (fragment in supportFragmentManager.fragments) {
					remove(fragment)
				}
			}.commitNow()
		}
	}

	private fun showAssignedOrders() {
		// The default panel is removed in its own transaction that is not on the back stack.
		// Popping the assigned-orders entry later does not bring it back.
		supportFragmentManager.findFragmentByTag(DefaultPanelFragment.TAG)?.let {
			supportFragmentManager.beginTransaction().remove(it).commit()
		}

		supportFragmentManager.beginTransaction()
				.add(R.id.driver_action_container, AssignedOrdersFragment.newInstance(), AssignedOrdersFragment.TAG)
				.addToBackStack(AssignedOrdersFragment.TAG)
				.commit()
	}

	private fun handleAcceptOffer(action: AcceptOffer) {
		// dismissLoadingDialog runs on each arrivedAtOrderAction emission in onCreate.
		hidePanel()
		showLoadingDialog(getString(R.string.loading), 0, false)
		viewModel.acceptOffer(action.orderId)
	}

	private fun showTripPanel() {
		supportFragmentManager.findFragmentByTag(DefaultPanelFragment.TAG)?.let {
			supportFragmentManager.beginTransaction().remove(it).commit()
		}
		
		// Three cases apply. If the summary and trip panel are both present, the back stack is
		// popped and this transaction commits empty. If the summary is present without the trip
		// panel, the trip panel replaces it with no back stack entry. If there is no summary, the
		// trip panel is added and pushed under its tag.
		supportFragmentManager.beginTransaction().apply {
			if(supportFragmentManager.findFragmentByTag(OrderSummaryFragment.TAG) != null) {
				if (supportFragmentManager.findFragmentByTag(TripPanelFragment.TAG) != null) {
					supportFragmentManager.popBackStack()
				} else {
					replace(R.id.driver_action_container, TripPanelFragment.newInstance(), TripPanelFragment.TAG)
				}
			} else {
				addToBackStack(TripPanelFragment.TAG)
				add(R.id.driver_action_container, TripPanelFragment.newInstance(), TripPanelFragment.TAG)
			}
		}.commit()
	}

	private fun showDefaultPanel() {
		// Go back to the default panel if it is already stacked under another panel, otherwise show it
		if ((supportFragmentManager.findFragmentByTag(OrderSummaryFragment.TAG) != null ||
				supportFragmentManager.findFragmentByTag(AssignedOrdersFragment.TAG) != null ||
				supportFragmentManager.findFragmentByTag(TripPanelFragment.TAG) != null) &&
				supportFragmentManager.findFragmentByTag(DefaultPanelFragment.TAG) != null) {
					supportFragmentManager.popBackStack()
		} else if (supportFragmentManager.findFragmentByTag(DefaultPanelFragment.TAG) == null) {
				// This branch is reached only when no default panel exists. If one exists and none
				// of the other three tags is found, nothing changes.
				supportFragmentManager
						.beginTransaction()
						.replace(
								R.id.driver_action_container,
								DefaultPanelFragment.newInstance(),
								DefaultPanelFragment.TAG
						).commit()
			}
	}

	private fun showOrderSummary() {
		// Pushed on the back stack, so a later popBackStack in showTripPanel, showDetailsPanel or
		// showDefaultPanel restores what lay beneath it.
		supportFragmentManager.beginTransaction()
				.replace(R.id.driver_action_container, OrderSummaryFragment.newInstance(), OrderSummaryFragment.TAG)
				.addToBackStack(OrderSummaryFragment.TAG)
				.commit()
	}

	override fun onCreateActivity(savedInstanceState: Bundle?) {
		super.onCreateActivity(savedInstanceState)
		setContentView(R.layout.activity_driver_actions)

		setActTitle(false)
		setDisplayHomeAsEnabled(false)
	}

	private fun showDetailsPanel() {
		supportFragmentManager.findFragmentByTag(DefaultPanelFragment.TAG)?.let {
			supportFragmentManager.beginTransaction().remove(it).commit()
		}

		// This uses the same three cases as showTripPanel, with DetailsPanelFragment in place of
		// the trip panel.
		supportFragmentManager.beginTransaction().apply {
			if(supportFragmentManager.findFragmentByTag(OrderSummaryFragment.TAG) != null) {
				if (supportFragmentManager.findFragmentByTag(DetailsPanelFragment.TAG) != null) {
					supportFragmentManager.popBackStack()
				} else {
					replace(R.id.driver_action_container, DetailsPanelFragment.newInstance(), DetailsPanelFragment.TAG)
				}
			} else {
				addToBackStack(DetailsPanelFragment.TAG)
				add(R.id.driver_action_container, DetailsPanelFragment.newInstance(), DetailsPanelFragment.TAG)
			}
		}.commit()
	}

	private fun dispatchAction(action: DriverAction) {
		// This runs before every action. For example, with a trip panel showing, ShowOrderSummary
		// first empties the manager and then puts in the summary. Action types not listed are
		// ignored.
		clearFragments()
		when (action) {
			ShowDefaultPanel -> showDefaultPanel()
			ShowOrderSummary -> showOrderSummary()
			ShowAssignedOrders -> showAssignedOrders()
			ShowTripPanel -> showTripPanel()
			ShowDetailsPanel -> showDetailsPanel()
			is AcceptOffer -> handleAcceptOffer(action)
			else -> {
			}
		}
	}

	override fun onBackPressed() {
		// The default back handling runs only when the view model returns false.
		if (!viewModel.onBackPressed()) {
			super.onBackPressed()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// The superclass gets null rather than the saved bundle, so saved fragment state is not
		// handed to it. savedInstanceState is still read below for logging.
		super.onCreate(null)
		observeOrderDetails()
        disableMenu()

		// If this stream is null, no observer is attached. Each broadcast reloads the shift
		// orders, and the emitted Action is not used.
		viewModel.offerBroadcastedEvent?.observe(this) { _: Action? ->
			shiftsViewModel.loadOrders()
		}

		viewModel.driverActionsFlowEvent?.observe(this) { action ->
			action?.run { dispatchAction(this) }
		}

		// A false value closes the communication dialog, while true does nothing.
		viewModel.resetResistance.observe(this) {
			if (!it) {
				closeCommunicationDialog(null)
			}
		}
		viewModel.arrivedAtOrderAction.observe(this) {
			// The loading dialog is dismissed first on every emission. Loading then shows a
			// progress dialog and ErrorState a generic failure dialog. Any other state only
			// dismisses.
			dismissLoadingDialog()
			when (it) {
				is Loading -> DialogHelper.showProgressDialog(supportFragmentManager)
				is ErrorState -> DialogFactory.showFailureByStatus(baseFragmentManager, DialogParams(errorMessage = getString(R.string.unknown_error), positiveButton = getString(R.string.global_ok)))
			}
		}

		// The entry is logged only on a fresh start, not on recreation.
		if (savedInstanceState == null) {
			logger.info("DriverActionsUI: Entering Driver Actions flow")
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.delivery_offer_details_menu, menu)
		menu.findItem(R.id.button_menuItem).apply {
			isVisible = true
		}
		// The menu is kept so that later panel changes can swap the button icon.
		this.menu = menu
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The home result comes from the view model. The panel button always counts as handled
		// once the view model is told. Other items fall through to super.
		val handled = when (item.itemId) {
			android.R.id.home -> viewModel.onHomePressed()
			R.id.button_menuItem -> {
				viewModel.orderSummaryButtonClicked()
				true
			}
			else -> false
		}
		if (handled) {
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
		super.onServiceConnected(name, binder)
		// The helper is notified after the base activity has handled the connection.
		serviceHelper.onConnected()
	}
	
	override fun onStop() {
        super.onStop()
		// The stopped flag is set after the base onStop.
		serviceHelper?.setStopped(true)
    }
}
