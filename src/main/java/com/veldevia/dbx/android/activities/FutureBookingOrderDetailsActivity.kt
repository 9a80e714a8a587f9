/*
 * Shows the details of a future booking in a fragment under a custom action bar that displays the
 * booking's time and date. initScreen sets the layout, builds the action bar, starts observing the
 * view model and then adds the fragment. Observation comes after the action bar because the
 * observers write into the time and date views it creates. The view model pushes date and time
 * updates and close requests, and back and home presses are forwarded to it. The fragment is built
 * from parcelable order details or, failing that, from an order id extra.
 */
package com.veldevia.dbx.android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.futureOrderDetails.FutureBookingOrderDetailsFragment
import com.veldevia.dbx_lib.features.futureOrderDetails.FutureOrderDetailsScreen
import com.veldevia.dbx_lib.features.futureOrderDetails.FutureOrderDetailsViewModel
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ScreenTitle as FutureBookingDateTime
import unnamed.AppLogger
import unnamed.TripActivity

class FutureBookingOrderDetailsActivity : TripActivity() {

    companion object {
        /**
         * newIntent and createDetailsIntent are JvmStatic aliases of createIntent for Java
         * callers.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            details: FutureBookingOrderDetails
        ): Intent {
            return createIntent(
                context = context,
                orderDetails = details
            )
        }

        fun createIntent(
            context: Context,
            orderDetails: FutureBookingOrderDetails
        ): Intent {
            val intent = Intent(context, FutureBookingOrderDetailsActivity::class.java)
            intent.putExtra(EXTRA_ORDER_DETAILS, orderDetails)
            return intent
        }
        @JvmStatic
        fun createDetailsIntent(
            context: Context,
            orderDetails: FutureBookingOrderDetails
        ): Intent = createIntent(context, orderDetails)

        /**
         * Adds NEW_TASK, which a start from a non-activity context needs, and keeps the screen out
         * of the recents list.
         */
        fun createIntentWithFlags(
            context: Context,
            orderDetails: FutureBookingOrderDetails
        ): Intent {
            val intent = createIntent(context, orderDetails)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            )
            return intent
        }

        const val EXTRA_ORDER_DETAILS: String = "FUTURE_BOOKING_ORDER_KEY"
        /**
         * No builder here sets this key; a caller must put it on the intent itself to use the id
         * path in addDetailsFragment.
         */
        const val EXTRA_ORDER_ID: String = "FUTURE_BOOKING_ORDER_ID_KEY"
    }

    /**
     * These three are set in setupActionBar and written by updateDateTime, so observation must not
     * start before setupActionBar runs.
     */
    lateinit var titleLayout: View
    lateinit var timeTV: TextView
    lateinit var dateTV: TextView

    /**
     * Typed as the screen interface but built by Koin as FutureOrderDetailsViewModel, lazily on
     * first access.
     */
    private val viewModel: FutureOrderDetailsScreen by viewModel<FutureOrderDetailsViewModel>()

    private fun observeViewModel() {
        viewModel.observeCloseScreen(this) { closeScreen(it) }
        viewModel.observeTimeAndDate(this) { updateDateTime(it) }
    }

    /**
     * Any close event finishes the screen; its Unit payload carries nothing.
     */
    private fun closeScreen(mr: Unit) {
        AppLogger.log("Close screen")
        finish()
    }

    private fun updateDateTime(dateTime: FutureBookingDateTime) {
        timeTV.text = dateTime.time
        dateTV.text = dateTime.date
    }

    private fun setupActionBar() {
        // The title is left empty because the custom view supplies the visible time and date.
        setupToolbar("", true)
        titleLayout =
            layoutInflater.inflate(R.layout.future_booking_details_custom_action_bar, null)
        supportActionBar?.let { actionBar ->
            val params = ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            actionBar.setCustomView(titleLayout, params)
            actionBar.setDisplayShowCustomEnabled(true)
        }
        // The lookups sit outside the let, so the fields are set even when there is no support
        // action bar.
        timeTV = titleLayout.findViewById(R.id.tv_fbdcab_time)
        dateTV = titleLayout.findViewById(R.id.tv_fbdcab_date)
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)
        setContentView(R.layout.activity_future_booking_order_details)
        setupActionBar()
        observeViewModel()
        addDetailsFragment(savedInstanceState)
    }

    fun addDetailsFragment(savedInstanceState: Bundle?) {
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment itself, and replacing it here would discard the restored one.
        if (savedInstanceState == null) {
            val orderDetails =
                intent.getParcelableExtra<FutureBookingOrderDetails>(EXTRA_ORDER_DETAILS)
            val orderId = intent.getIntExtra(EXTRA_ORDER_ID, -1)
            // Details take priority over the id, and the id is used only when it is positive. For
            // example, the -1 default or an id of 0 both fall through to the logged failure, and
            // no fragment is added.
            val fragment: FutureBookingOrderDetailsFragment? = if (orderDetails != null) {
                FutureBookingOrderDetailsFragment.createWithDetails(orderDetails)
            } else if (orderId > 0) {
                FutureBookingOrderDetailsFragment.createWithId(orderId)
            } else {
                AppLogger.log("Missing order details and order id, can't create fragment!")
                null
            }
            fragment?.let {
                val ft = dialogFragmentManager.beginTransaction()
                ft.replace(R.id.fl_details_fragment, it, FutureBookingOrderDetailsFragment.TAG)
                commitDialogTransaction(ft)
            }
        }
    }

    override fun onBackPressed() {
        // The view model hears the back press before the default back handling runs.
        viewModel.onBack()
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // No items are added; only the home button below is handled.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLogger.logFormat("onOptionsItemSelected id={}", item.itemId)
        return when (item.itemId) {
            android.R.id.home -> {
                // The up button goes to the view model, and this method does not finish the screen
                // itself.
                viewModel.onHomePressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
