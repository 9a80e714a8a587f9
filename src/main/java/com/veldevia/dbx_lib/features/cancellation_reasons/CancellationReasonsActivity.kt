/*
 * Shows the list of reasons a driver can pick to cancel a ride, and hands every decision to a
 * presenter resolved from this activity's component scope. initScreen builds the layout, header
 * and list adapter, then attaches the presenter with the launch intent, saved state and loader
 * manager. The presenter answers through the view methods here: it fills the list, shows a
 * cancelling progress, shows an error dialog, or sets the result and finishes. Ride status
 * callbacks are routed back to the presenter's closeActivity.
 */
package com.veldevia.dbx_lib.features.cancellation_reasons

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.model.CancellationReason

import kotlin.LazyThreadSafetyMode

import unnamed.CancellationReasonsAdapter
import unnamed.CancellationReasonsBinding
import unnamed.CancellationReasonsView
import unnamed.RideStatus
import unnamed.ComponentScopeLocator
import unnamed.TripActivity

class CancellationReasonsActivity : TripActivity(), CancellationReasonsView, CancellationReasonsAdapter.Listener {

    /**
     * Intent extra keys shared with the presenter, which reads the launch extras and writes the
     * result extras through these getters.
     */
    companion object {
        private const val CURRENT_ORDER_ID_EXTRA = "CURRENT_ORDER_ID"
        private const val CURRENT_ORDER_EXTRA = "CURRENT_ORDER"
        private const val INSTANT_CANCELLATION_DATA_EXTRA = "INSTANT_CANCELLATION_DATA"
        private const val IS_UPCOMING_ORDER_EXTRA = "IS_UPCOMING_ORDER"
        private const val SHOULD_SHOW_TOAST_EXTRA = "SHOULD_SHOW_TOAST"

        fun createIntent(context: Context) = Intent(context, CancellationReasonsActivity::class.java)

        fun getCurrentOrderIdKey(): String = CURRENT_ORDER_ID_EXTRA
        fun getCurrentOrderKey(): String = CURRENT_ORDER_EXTRA
        fun getInstantCancellationDataKey() = INSTANT_CANCELLATION_DATA_EXTRA
        fun getIsUpcomingOrderKey() = IS_UPCOMING_ORDER_EXTRA
        fun getShouldShowToastKey() = SHOULD_SHOW_TOAST_EXTRA
    }

    lateinit var binding: CancellationReasonsBinding

    /**
     * Resolved on first use, which is the header lookup in initScreen; SYNCHRONIZED makes
     * concurrent first accesses share one instance.
     */
    private val presenter: CancellationReasonsPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ComponentScopeLocator.scopeOf(this)
            .get<CancellationReasonsPresenter>(CancellationReasonsPresenter::class, null, null)
    }

    private lateinit var rvAdapter: CancellationReasonsAdapter

    /**
     * Closes with success only when the status carries an order flagged as canceled for the
     * driver; a null status or a null order does nothing.
     */
    override fun handleRideStatus(rideStatus: RideStatus?) {
        rideStatus?.order?.let {
            if (it.isCanceledForDriver) {
                presenter.closeActivity(it, true)
            }
        }
    }

    override fun showCancelling() {
        showProgress(getString(com.veldevia.dbx.android.R.string.wait_for_cancel), 0)
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        super.initScreen(savedInstanceState)

        binding = CancellationReasonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbarWithCurrentTitle(true)
        binding.header.text = presenter.getTitle()
        // The third argument is true only in landscape orientation; the last is the presenter's
        // text for the final list cell.
        rvAdapter = CancellationReasonsAdapter(
            this,
            baseContext,
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE,
            presenter.getLastCellText()
        )
        binding.reasonsList.layoutManager = LinearLayoutManager(baseContext)
        binding.reasonsList.adapter = rvAdapter
        // Must run after rvAdapter is assigned, because attach can call showDriverReasons at once,
        // and that reads the lateinit adapter.
        presenter.attach(this, intent, savedInstanceState, supportLoaderManager)
    }

    override fun finishWithResult(returnIntent: Intent, success: Boolean) {
        // RESULT_OK on success, otherwise RESULT_CANCELED; the intent carries the extras built in
        // closeActivity.
        setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, returnIntent)
        finish()
    }

    override fun showDriverReasons(cancellationReasons: List<CancellationReason>) {
        rvAdapter.setItems(cancellationReasons)
    }

    override fun handleOrderStatusChange(rideStatus: RideStatus) {
        // Unlike handleRideStatus, any status change closes the screen as a success.
        presenter.closeActivity(rideStatus.order, true)
    }

    /**
     * A null reason is passed on as is, and the presenter treats it as keeping the job.
     */
    override fun onReasonSelected(cancellationReason: CancellationReason?) {
        presenter.onReasonSelected(cancellationReason)
    }

    override fun showGenericError() {
        // Dismisses the progress shown by showCancelling before the error dialog appears.
        hideProgressDialog()
        showDialog(
            DBXDialogItem.Builder()
                .setMessage(getString(com.veldevia.dbx.android.R.string.operation_failed))
                .setPositiveButton(getString(com.veldevia.dbx.android.R.string.global_ok))
                .setCancelable(true)
                .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }
}
