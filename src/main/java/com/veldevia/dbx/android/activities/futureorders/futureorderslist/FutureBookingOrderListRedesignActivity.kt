/*
 * Shows the list of future booking orders as Compose content built from the view model's uiState,
 * and turns the view model's observable events into navigation. Those events cover finishing,
 * dialogs, a progress indicator, the details screen, help center, promotion links and plain URLs.
 * Dialog button clicks go to the view model first and fall back to the base class. onCreate hands
 * the view model the saved state and turns dual mode off, initScreen sets content and then starts
 * observing, and onDestroy releases the view model.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderslist

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.FutureBookingOrderDetailsActivity
import com.veldevia.dbx.android.activities.ThemedActivity
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureBookingOrderDetailsRedesignActivity
import com.veldevia.dbx_lib.features.cbp.view.activity.CBPActivity
import com.veldevia.dbx_lib.features.futureOrders.FutureOrdersViewModel
import com.veldevia.dbx_lib.features.futureOrders.FutureOrdersViewModelContract
import com.veldevia.dbx_lib.features.promotions.main_screen.PromotionsActivity
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BackgroundStyle
import unnamed.FeatureHubSettings
import unnamed.Logger
import unnamed.isBrowserAvailable

class FutureBookingOrderListRedesignActivity : ThemedActivity() {

    /**
     * Koin's viewModel delegate creates the instance lazily on first access; callers see only the
     * contract type.
     */
    private val viewModel: FutureOrdersViewModelContract by viewModel<FutureOrdersViewModel>()

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, FutureBookingOrderListRedesignActivity::class.java)
        }

        fun createIntentWithFlags(context: Context): Intent {
            return createIntent(context).apply {
                // NEW_TASK lets a non-activity context start this screen; EXCLUDE_FROM_RECENTS
                // keeps the task out of the recents list.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            }
        }
    }

    override fun getSystemBarColors(): BackgroundStyle = BackgroundStyle.Transparent

    private fun observeViewModel() {
        // Every observer is tied to this activity as lifecycle owner, and closing the screen
        // happens only through this event.
        viewModel.observeCloseScreen(this) {
            Logger.log("Close screen")
            finish()
        }
        viewModel.observeDialogItems(this) {
            showDialog(it)
        }
        // A true value shows the progress dialog with the loading text; false hides it.
        viewModel.observeLoading(this) { isLoading ->
            if (isLoading) {
                showProgress(getString(R.string.loading), 0)
            } else {
                hideProgressDialog()
            }
        }
        viewModel.observeOrderDetails(this) {
            showFutureOrderDetails(it)
        }
        viewModel.observeHelpCenterUrl(this) {
            openHelpCenter(it)
        }
        viewModel.observePromotionUrl(this) {
            openHotFoInfo(it)
        }
        viewModel.observeUrlRedirects(this) {
            openUrl(it)
        }
    }


    override fun onNegativeButtonClick(tag: Int?) {
        // Tag 40 is handled here directly: the changes to futureBookingOrderId are rejected and
        // neither the view model nor super sees the click.
        if (tag == 40) {
            viewModel.onRejectFutureOrderChanges(futureBookingOrderId)
            return
        }

        // A null tag, or a false result from the view model, falls through to the base class
        // handling.
        if (tag?.let { viewModel.onDialogNegativeClicked(it) } != true) {
            super.onNegativeButtonClick(tag)
        }
    }

    override fun onPositiveButtonClick(tag: Int?) {
        // Same split as the negative button, but tag 40 accepts the order changes.
        if (tag == 40) {
            viewModel.onAcceptFutureOrderChanges(futureBookingOrderId)
            return
        }

        if (tag?.let { viewModel.onDialogPositiveClicked(it) } != true) {
            super.onPositiveButtonClick(tag)
        }
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)

        // Content is set before the observers are registered, so the first frame renders from
        // uiState alone.
        setContent {
            FutureOrderListScreen(
                uiState = viewModel.uiState
            )
        }

        observeViewModel()
    }

    fun openLink(link: String) {
        // Link to Browser
        val releaseNotesIntent = Intent(
            Intent.ACTION_VIEW,
            when {
                link.startsWith("http://").not() && link.startsWith("https://").not() -> {
                    Uri.parse("http://$link")
                }
                else -> {
                    Uri.parse(link)
                }
            }

        )
        startActivity(releaseNotesIntent)
    }

    fun openHotFoInfo(hotFOInfoLink: String) {
        // An empty link, or a device with no browser, leads to an in-app screen instead
        // of the browser; viewModel.isLoaded() picks between CBPActivity and PromotionsActivity.
        if (hotFOInfoLink.isEmpty() || !isBrowserAvailable()) {

            // Go to CBP screen

            if (viewModel.isLoaded()) {
                startActivity(CBPActivity.IntentFactory.newIntent(applicationContext))
            } else {
                startActivity(PromotionsActivity.createIntent(applicationContext, false))
            }
        } else {
            openLink(hotFOInfoLink)
        }
    }


    override fun onBackPressed() {
        // super is not called, so back never finishes the screen by itself; the view model
        // decides, for example by emitting close screen.
        viewModel.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, so the view model always receives the saved state once the
        // base setup is done.
        viewModel.onCreate(savedInstanceState)
        viewModel.setDualMode(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is released after the base teardown.
        viewModel.release()
    }

    fun showFutureOrderDetails(futureBookingOrderDetails: FutureBookingOrderDetails) {
        Logger.log("showFutureOrderDetails order: ${futureBookingOrderDetails.id}")
        val intent =
            if (get<FeatureHubSettings>().isRedesignEnabled()) {
                FutureBookingOrderDetailsRedesignActivity.createIntent(this,
                        futureBookingOrderDetails)
            } else {
                FutureBookingOrderDetailsActivity.createIntent(this,
                        futureBookingOrderDetails)
            }
        startActivity(intent)
    }
}
