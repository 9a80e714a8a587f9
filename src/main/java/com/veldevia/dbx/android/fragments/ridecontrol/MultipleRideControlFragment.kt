/*
 * Drives the ride controls for multi-ride orders from a view model. Observers registered in
 * onViewInitialized send each stream to a handler, which logs it and then updates the panel or
 * forwards it to the host listener. Button presses from the base class go the other way, each
 * mapped to one view model call, and dialog results are routed back to the view model by request
 * code. The last DialogState received is kept so that updateMainButtonLabel can redraw it. The
 * panel shows either the next-stop card or the post-arrival card, and the post-arrival card takes
 * priority while a multi-ride order is waiting.
 */
package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.Context
import android.location.Location
import android.view.View
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.ui.custom_view.headerinfoview.NextStopPointView
import com.veldevia.dbx.android.ui.custom_view.headerinfoview.PostArrivedInfoView
import com.veldevia.dbx.android.ui.custom_view.rideControl.RideActionsView
import com.veldevia.dbx_lib.model.Order
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ExternalNavigationData
import unnamed.Logger
import unnamed.MultipleRideRepository
import unnamed.MultipleRideRepository.DialogState
import unnamed.MultipleRideRepository.ResultState
import unnamed.MultipleRideRepository.StopPointUiData
import unnamed.StopPointView
import unnamed.requiresMultiStop

class MultipleRideControlFragment : RideControlBaseFragment() {

    companion object

    @Suppress("DEPRECATION")
    val viewModel: StopPointView by viewModel<MultipleRideRepository>()

    /**
     * Holds the last state passed to applyStopPointState, so updateMainButtonLabel can apply it
     * again. It stays null until the first state arrives.
     */
    private var stopPointState: DialogState? = null

    override fun onViewInitialized() {
        Logger.debug("setupObservation")
        super.onViewInitialized()
        // Each observer is registered with this fragment as owner. Every callback only logs and
        // delegates, so the handlers below can be changed independently of the subscription order.
        viewModel.observeStopInfo(this) {
            handleNextStopPoint(it)
        }
        viewModel.observeDialog(this) {
            handleStopPointButtonState(it)
        }
        viewModel.observeResult(this) {
            handleStopPointDialog(it)
        }
        viewModel.observeLoading(this) {
            handleStopPointDone(it)
        }
        viewModel.observeSignal(this) {
            handleEndRide()
        }
        viewModel.observeStopCard(this) {
            handleExternalNavigation(it)
        }
        viewModel.observeMessage(this) {
            handleStopAdded(it)
        }
        viewModel.observeToggle(this) {
            handleResumeRideEnabled(it)
        }
        viewModel.observeEvent(this) {
            handleShowOrderDetails()
        }
        viewModel.observeLocation(this) {
            handleNextStopAdded(it)
        }
    }

    override fun onFragmentViewReady(root: View) {
        super.onFragmentViewReady(root)
        // showPostArrivedInfo is not a pure check: when it returns true, it has already shown the
        // post-arrival card. The next-stop card is hidden so that only one of the two is visible.
        if (showPostArrivedInfo()) {
            root.findViewById<NextStopPointView>(R.id.nextStopPointView).hide()
        }
    }

    private fun handleNextStopPoint(it: StopPointUiData) {
        Logger.infoArg("nex stop point: {}", it)
        showNextStopPoint(it)
    }

    private fun handleStopPointButtonState(it: DialogState) {
        Logger.infoArg("stop point button state: {}", it)
        applyStopPointState(it)
    }

    private fun handleStopPointDialog(it: ResultState) {
        Logger.infoArg("stop point dialog: {}", it)
        handleStopPointDialogEvent(it)
    }

    private fun handleStopPointDone(it: Boolean) {
        Logger.info("stop point done")
        listener?.onStopPointDone()
        // The listener is told the stop point is done in every case, but the success toast is
        // shown only when the flag is true.
        if (it) {
            showAddStopSuccessToast()
        }
    }

    private fun handleEndRide() {
        Logger.infoArg("end ride: {}", Unit)
        listener?.onEndRideConfirmed()
    }

    private fun handleExternalNavigation(it: ExternalNavigationData) {
        Logger.infoArg("external navigation: {}", it)
        openExternalNavigation(it)
    }

    private fun handleStopAdded(it: String) {
        Logger.debugArg("stop added: {}", it)
        listener?.onStopAddedAt(it)
    }

    private fun handleResumeRideEnabled(it: Boolean) {
        Logger.infoArg("resume ride enabled? {}", it)
    }

    private fun handleShowOrderDetails() {
        Logger.info("show order details panel")
        listener?.onShowOrderDetails()
    }

    private fun handleNextStopAdded(it: Location) {
        Logger.info("next stop added")
        listener?.onNextStopAdded(it)
    }

    override fun proceedWithRide() {
        // The base flow continues only if the view model allows it for this order's multi-stop
        // requirement. Otherwise the press is dropped without feedback here.
        if (viewModel.checkMultiRideAllowed(order.requiresMultiStop)) {
            super.proceedWithRide()
        }
    }

    override fun shouldShowPostArrivedInfo(): Boolean {
        // A null order falls back to the base answer. Examples: a multi-ride order always gets
        // true; a business order with stop points gets isScrubAnticipation; any other order needs
        // isScrubAnticipation and no cancellation, so a cancelled one gets false.
        return order?.run {
            return@run if (isMultipleRides) {
                true
            } else if (hasStopPoints() && isBusiness) {
                isScrubAnticipation
            } else {
                isScrubAnticipation && cancellation == null
            }
        } ?: super.shouldShowPostArrivedInfo()
    }

    override fun onAddStopAction() {
        // Adding a stop and arriving at a stop both lead to the same confirm call, so the view
        // model decides which action applies.
        viewModel.onConfirmClick()
    }


    override fun onArriveStopAction() {
        viewModel.onConfirmClick()
    }

    override fun onCompleteRideAction() {
        // Ignored while no order is bound.
        order?.let {
            handleOrderStatusAction()
        }
    }

    override fun onDriveCompleteAction() {
        viewModel.onDepartClick()
    }

    override fun onCancelStopAction() {
        viewModel.onCancelRequested()
    }

    override fun onNavigateAction() {
        viewModel.onSkipClick()
    }

    override fun onMarkPreviousStopsAction() {
        viewModel.onNoShowClick()
    }

    override fun onOrderLoaded(order: Order) {
        // The base class handles the order first, and then the view model receives it.
        super.onOrderLoaded(order)
        viewModel.onOrderUpdated(order)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is assigned only when the host activity implements RideControlListener;
        // otherwise it is left unchanged. Every listener call in this class uses a safe call, so a
        // null listener turns those notifications into no-ops.
        if (activity is RideControlFragment.RideControlListener) {
            listener = activity as RideControlFragment.RideControlListener
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one, and passes the fragment arguments so the
        // view model can restore its state.
        viewModel.onRestoreState(arguments)
    }


    fun applyStopPointState(state: DialogState) {

        // Stored before the branch runs, so the state is remembered even for the no-op cases.
        stopPointState = state

        when (state) {
            is DialogState.Arrival -> {
                hideRightControl()
                setMainCtaEnabled(true)
            }

            is DialogState.Departure -> {
                setMainCtaEnabled(true)
                resumeStopPointFlow()
            }

            is DialogState.Idle -> {
                // Idle keeps the main button visible but disabled.
                setMainCtaEnabled(false)
            }

            is DialogState.Failed -> {
                hideRightControl()
                // This calls the base label update directly. This class's own override could call
                // applyStopPointState again with the same Failed state when multiple rides are
                // disabled, and loop.
                super.updateMainButtonLabel()
            }

            is DialogState.CancelStop -> {
                showMarkPreviousButton()
            }

            // The stop mappers' states; the repository shows none of them, so the button stays as it is.
            is DialogState.ConfirmedState, is DialogState.OnGoingStopState,
            is DialogState.MarkPreviousStopsState, is DialogState.TrackedStopState -> Unit
        }
    }

    fun resumeStopPointFlow() {
        hideStopPointButton()
    }

    fun showMarkPreviousButton() {
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.showMarkPreviousCta(
            mediaRepository.getTextByKey("driver.main_screen.stop_points.mark_previous_cta")
        )
    }

    fun handleStopPointDialogEvent(dialog: ResultState) {
        when (dialog) {
            is ResultState.Canceled -> {
                showCancelStopConfirmation()
            }

            is ResultState.OutOfRadius -> {
                showStopNotInRadiusDialog()
            }

            is ResultState.NoPassengers -> {
                showNotPassedStopPointsDialog()
            }

            is ResultState.StopsChanged -> {
                showChangesInStopPointsDialog()
            }

            is ResultState.StopsUpdated -> {
                // Passes the current order's destination address. applyDestinationAddress drops it
                // when the order or the address is null.
                applyDestinationAddress(order?.destinationLocation?.address)
            }

            is ResultState.NoShowMarked -> {
                showNoInternetDialog()
            }

            is ResultState.Message -> {
                showMessageDialog(dialog.message)
            }
        }
    }

    fun showMessageDialog(message: String) {
        showDbxDialog(
            DBXDialogItem.Builder().setMessage(message)
                .setPositiveText(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    private fun showChangesInStopPointsDialog() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(mediaRepository.getTextByKey("driver.in_ride.changes_in_sp_order.popup"))
                .setPositiveText(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .setRequestCode(1004)
                .build()
        )
    }

    fun showNotPassedStopPointsDialog() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(mediaRepository.getTextByKey("driver.in_ride.end_ride_clicked.not_passed_stop_points"))
                .setPositiveText(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    private fun applyDestinationAddress(newDestinationAddress: String?) {
        newDestinationAddress?.let {
            listener?.onDestinationChanged(newDestinationAddress)
        }
    }

    fun showNextStopPoint(stopUIData: StopPointUiData) {
        // The post-arrival card takes priority. Otherwise the next-stop data is bound only for
        // Confirmed or Driving orders; for any other status, or a null order, neither card is
        // touched.
        if (showPostArrivedInfo()) {
            view?.findViewById<NextStopPointView>(R.id.nextStopPointView)?.hide()
        } else {
            val currentOrder = order
            if (currentOrder != null && (currentOrder.status == Order.OrderStatus.Confirmed
                    || currentOrder.status == Order.OrderStatus.Driving)
            ) {
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.hide()
                view?.findViewById<NextStopPointView>(R.id.nextStopPointView)
                    ?.bindData(stopUIData)
            }
        }
    }

    // Shows the post-arrival info for a waiting multi-ride order; returns whether it was shown
    fun showPostArrivedInfo(): Boolean {
        // Returns true only if the order is waiting, is multi-ride, and the post-arrival view
        // exists. When the view is missing, the code falls through to false, even for a waiting
        // multi-ride order.
        val currentOrder = order
        if (currentOrder != null && currentOrder.status == Order.OrderStatus.Waiting && currentOrder.isMultipleRides) {
            view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.let {
                // The order and media repository are set before show, so the card has its data
                // when it is displayed.
                it.order = currentOrder
                it.mediaRepo = mediaRepository
                it.show()
                return true
            }
        }
        return false
    }

    fun showNoInternetDialog() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(mediaRepository.getTextByKey("driver.in_ride.add_stop_point.no_internet_connection_popup.body"))
                .setPositiveText(mediaRepository.getTextByKey("driver.in_ride.add_stop_point.no_internet_connection_popup.ok"))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    override fun onDialogResult(requestCode: Int?) {

        // A null request code is ignored entirely, and the base handler is not called.
        requestCode?.let {

            when (it) {
                // Hides the right-side control and reports boarding to the view model.
                103 -> {
                    hideRightControl()
                    viewModel.onBoardClick()
                }
                // Matches the code set by showChangesInStopPointsDialog.
                1004 -> {
                    viewModel.onDismiss()
                }
                else -> {
                    super.onDialogResult(requestCode)
                }
            }
        }
    }

    override fun onDialogAction(requestCode: Int?) {
        // The base handler always runs first, including for a null code. Code 103 then also resets
        // the view model's state.
        super.onDialogAction(requestCode)
        when (requestCode) {
            103 -> {
                viewModel.onResetState()
            }
        }
    }

    override fun updateMainButtonLabel() {
        // When multiple rides are disabled, the stored stop point state is applied again. If no
        // state has arrived yet, the main button is shown with the stop-point title instead. When
        // multiple rides are enabled, the base label logic runs.
        if (!viewModel.isMultipleRideEnabled()) {
            stopPointState?.let { applyStopPointState(it) } ?: refreshRideActionsUI()
        } else {
            super.updateMainButtonLabel()
        }
    }

    fun setMainCtaEnabled(isEnabled: Boolean) {
        // The title always comes from the same stop-point text key; only the enabled flag changes
        // between states.
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.setMainCta(
            isEnabled,
            mediaRepository.getTextByKey("driver.main_screen.stop_points.main_cta")
        )
    }

    private fun refreshRideActionsUI() {
        // Unlike setMainCtaEnabled, this call passes no enabled flag, so the button's enabled
        // state is left to showMainCta.
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.showMainCta(
            title = mediaRepository.getTextByKey("driver.main_screen.stop_points.main_cta")
        )
    }

}
