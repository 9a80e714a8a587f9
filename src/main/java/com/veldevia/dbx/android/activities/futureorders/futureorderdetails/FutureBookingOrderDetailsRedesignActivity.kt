/*
 * Shows one scheduled order's details in Compose, starting from either a parceled order or an
 * order id in the launching intent. initScreen reads the intent, hands the order to the view
 * model, sets the Compose content and then binds the observers. From then on the view model drives
 * the activity: it closes it, shows dialogs and progress, triggers a copy with a toast, and opens
 * URLs. Dialog button clicks and back presses go to the view model first.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderdetails

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.FutureBookingOrderDetailsActivity
import com.veldevia.dbx.android.activities.ThemedActivity
import com.veldevia.dbx_lib.features.futureOrderDetails.FutureOrderDetailsViewModel
import com.veldevia.dbx_lib.features.futureOrderDetails.FutureOrderDetailsScreen
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BackgroundStyle
import unnamed.copyToClipboard
import unnamed.AppLogger
import unnamed.ToastUtils

class FutureBookingOrderDetailsRedesignActivity: ThemedActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, orderDetails: FutureBookingOrderDetails): Intent {
            val intent = Intent(context, FutureBookingOrderDetailsRedesignActivity::class.java)
            intent.putExtra(FutureBookingOrderDetailsActivity.EXTRA_ORDER_DETAILS, orderDetails)
            return intent
        }

        fun createIntentWithFlags(context: Context, orderDetails: FutureBookingOrderDetails): Intent {
            val intent = createIntent(context, orderDetails)
            // NEW_TASK lets callers outside an activity start it, and EXCLUDE_FROM_RECENTS keeps
            // it out of the recent-apps list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            return intent
        }
    }
    /**
     * Koin builds a FutureOrderDetailsViewModel, but the activity uses it only through the
     * FutureOrderDetailsScreen interface.
     */
    private val viewModel: FutureOrderDetailsScreen by viewModel<FutureOrderDetailsViewModel>()

    override fun getSystemBarColors(): BackgroundStyle = BackgroundStyle.BackgroundBase

    override fun onPositiveButtonClick(requestCode: Int?) {
        // Base handling runs when requestCode is null or when isEnabled returns false for it. Only
        // a true answer skips it.
        if (requestCode?.let { viewModel.isEnabled(it) } != true) {
            super.onPositiveButtonClick(requestCode)
        }
    }

    override fun onNegativeButtonClick(requestCode: Int?) {
        // An unhandled discard falls back to the base negative-button handling.
        if (requestCode?.let { viewModel.isSupported(it) } != true) {
            super.onNegativeButtonClick(requestCode)
        }
    }


    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)
        // API 33 and up use the typed lookup. Older versions use the untyped one with a safe cast,
        // which yields null for a wrong type.
        val orderDetails = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                FutureBookingOrderDetailsActivity.EXTRA_ORDER_DETAILS,
                FutureBookingOrderDetails::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(FutureBookingOrderDetailsActivity.EXTRA_ORDER_DETAILS) as? FutureBookingOrderDetails
        }
        val orderId = intent.getIntExtra(FutureBookingOrderDetailsActivity.EXTRA_ORDER_ID, -1)
        // Parceled details take precedence over the id. Example: with no details and id 42, order
        // 42 is loaded. A missing id reads as -1 and, like 0, ends in the log and finish.
        if (orderDetails != null) {
            viewModel.showOrderDetails(orderDetails)
        } else if (orderId > 0) {
            viewModel.loadOrder(orderId)
        } else {
            AppLogger.log("Missing order details and order id, can't create screen!")
            finish()
        }
        setContent {
            // The fully qualified name is needed because the imported FutureOrderDetailsScreen
            // names the view-model interface, not this package's composable.
            com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureOrderDetailsScreen(viewModel.getHostActivity())
        }
        bindViewModel()
    }

    private fun bindViewModel() {
        viewModel.observeCloseScreen(this) {
            AppLogger.log("Close screen")
            finish()
        }
        viewModel.observeDialogItems(this) { showDialog(it) }
        viewModel.observeLoading(this) { loading ->
            if (loading) {
                showProgress(getString(R.string.loading), 0)
            } else {
                hideProgressDialog()
            }
        }
        // Each emitted value is copied to the clipboard and confirmed with a toast over the
        // content view.
        viewModel.observeTitle(this) { value ->
            copyToClipboard(value)
            ToastUtils.showCustomToast(
                findViewById(android.R.id.content),
                R.layout.custom_toast_clean,
                R.id.custom_toast_container,
                getString(R.string.redesign_future_copy_order_id), isLongDuration = false, 1
            )
        }
        viewModel.observeUrlRedirects(this){ url->
            openUrl(url)
        }
    }

    override fun onBackPressed() {
        // super is not called, so a back press does not finish the activity by itself; what
        // happens next is up to the view model's onBack.
        viewModel.onBack()
    }
}
