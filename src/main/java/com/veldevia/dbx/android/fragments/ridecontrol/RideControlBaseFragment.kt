package com.veldevia.dbx.android.fragments.ridecontrol

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.managers.NoShowManager
import com.veldevia.dbx.android.ui.custom_view.headerinfoview.NextStopPointView
import com.veldevia.dbx.android.ui.custom_view.headerinfoview.PostArrivedInfoView
import com.veldevia.dbx.android.ui.custom_view.rideControl.RideActionsView
import com.veldevia.dbx_lib.features.directions.CalculatedDistance
import com.veldevia.dbx_lib.features.directions.DistanceLevel
import com.veldevia.dbx_lib.features.directions.OrderDistanceRepository
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity
import com.veldevia.dbx_lib.features.helpcenter.repository.HelpCenterRepository
import com.veldevia.dbx_lib.features.media.MediaRepository
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.Cancellation
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Stop
import com.veldevia.dbx_lib.model.TitledLocation
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager
import unnamed.AnalyticsTracker
import unnamed.ExternalNavigationData
import unnamed.FeatureHubSettings
import unnamed.AppLogger
import unnamed.NavigationAppManager
import unnamed.AppChooserDialogFragment
import androidx.lifecycle.Observer as Observer2
import unnamed.PrefsHelper
import unnamed.RideStatus
import unnamed.ServiceLocator
import unnamed.MultipleRideRepository
import unnamed.ToastUtils
import unnamed.TripEventsStore
import unnamed.requiresMultiStop

/**
 * Abstract panel that also observes CalculatedDistance updates from OrderDistanceRepository (see
 * onStart and onChanged) and serves as the view that NoShowManager reports to.
 */
abstract class RideControlBaseFragment : RideControlFragment(), View.OnClickListener, NoShowManager.NoShowView,
    Observer2<CalculatedDistance> {

    /**
     * Read from fragment arguments in readExternalNavArgs. In the Driving status,
     * updateRightControls shows the navigate button only when this flag and externalNavEnabled are
     * both true.
     */
    var externalNavDestinationEnabled: Boolean = false
    /**
     * Read from fragment arguments. In the Confirmed status, updateRightControls shows the
     * navigate button only when this flag and externalNavEnabled are both true.
     */
    var externalNavPickupEnabled: Boolean = false
    /**
     * True while the driver is adding a destination. onResume seeds it from the listener, and it
     * survives recreation through the saved-state bundle. updateRightControls,
     * showDestinationPrompt and hideRideControls clear it.
     */
    var addingDestination: Boolean = false
    /**
     * Set only by showCancelDialog, which puts the buttons into on-board mode. In the Confirmed
     * status it decides whether the main action requests ride details or proceeds with the ride.
     */
    var isOnBoard: Boolean = false
    /**
     * Set only by onPaymentRequested. In the Waiting status it decides whether the main action
     * proceeds with the ride or completes the drive.
     */
    var isArrived: Boolean = false
    var listener: RideControlFragment.RideControlListener? = null
    /**
     * Assigned only in bindOrder. Most methods return early or do nothing while it is null.
     */
    var order: Order? = null
        private set
    /**
     * Created lazily in startNoShowManager. cancelNoShowManager releases it and clears the field.
     */
    var noShowManager: NoShowManager? = null
    /**
     * Last distance received in applyCalculatedDistance. trackArrivalStatus reads it and sends
     * empty strings while it is still null.
     */
    var distance: CalculatedDistance? = null
    /**
     * On-board freeze marker: 0 means no freeze has started, -1 means the freeze is over, and any
     * other value is the wall-clock start time in milliseconds. It is saved in onSaveInstanceState
     * so the freeze can resume after recreation.
     */
    var freezeOnBoardStartTime: Long = 0L
    var externalNavEnabled: Boolean = false
    /**
     * True between onResume and onPause, or as last set by setPanelVisible. Tooltips for add-stop
     * and add-destination are queued only while it is true.
     */
    var rideControlVisible: Boolean = false
        private set
    val rideStatusTracker: TripEventsStore = ServiceLocator.get(TripEventsStore::class.java)
    val orderDistanceRepository: OrderDistanceRepository = ServiceLocator.get(OrderDistanceRepository::class.java)
    val mediaRepository: MediaRepository = ServiceLocator.get(MediaRepository::class.java)
    val helpCenterRepository: HelpCenterRepository = ServiceLocator.get(HelpCenterRepository::class.java)
    val analyticsTracker: AnalyticsTracker = ServiceLocator.get(AnalyticsTracker::class.java)
    val navigationHelper: NavigationAppManager = ServiceLocator.get(NavigationAppManager::class.java)
    val appSettings: FeatureHubSettings = ServiceLocator.get(FeatureHubSettings::class.java)
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the fragment. Only
     * the on-board freeze posts to it, and startFreezeOnBoard and onDestroy clear everything
     * pending on it.
     */
    val handler: Handler = Handler()

    override fun hasBeRightThereOffer(): Boolean {
        // Only scrub rides show the "passenger is arriving" state. The return value tells the
        // caller whether this fragment handled the offer.
        if (isScrubRide()) {
            runOnUi {
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showPassengerIsArriving()
            }
            return true
        }
        return false
    }

    override fun updateRideControlsForStatus() {
        // Statuses other than the three listed leave the controls unchanged.
        val order = this.order ?: return
        when (order.status) {
            Order.OrderStatus.Confirmed -> showConfirmedOrder()
            Order.OrderStatus.Waiting -> showWaitingOrder()
            Order.OrderStatus.Driving -> showDrivingOrder()
            else -> {}
        }
    }

    /**
     * Main-button dispatch by status. In Confirmed, before boarding it asks for ride details and
     * logs the arrival, and after boarding it proceeds. In Waiting, before arrival it proceeds,
     * and after arrival it completes the drive. In Driving it always completes the drive.
     */
    fun handleOrderStatusAction() {
        val order = this.order ?: return
        val listener = this.listener ?: return
        when (order.status) {
            Order.OrderStatus.Confirmed -> if (!isOnBoard) {
                listener.onRideDetailsRequested()
                // Passes false because this log comes from the pickup stage, not the arrived
                // stage, so trackArrivalStatus may still report the driver as close.
                trackArrivalStatus(false, this.order)
            } else {
                proceedWithRide()
            }
            Order.OrderStatus.Waiting -> if (!isArrived) {
                proceedWithRide()
            } else {
                onDriveCompleteAction()
            }
            Order.OrderStatus.Driving -> onDriveCompleteAction()
            else -> {}
        }
    }

    /**
     * Refreshes the right-side controls for a Confirmed order, hides the on-board button until
     * boarding, and shows the passenger note at most once per ride.
     */
    open fun showConfirmedOrder() {
        val order = this.order ?: return
        updateRightControls(order)
        // Hides the on-board button while isOnBoard is false. Once showCancelDialog has set
        // on-board mode, the button stays as it is.
        if (!isOnBoard) {
            view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.hideOnBoardButton()
        }
        if (appSettings.isPassengerNotePopupEnabled()) {
            val passengerComment: CharSequence? = order.passengerComment
            if (!passengerComment.isNullOrEmpty()) {
                val rideStatus = listener?.activeRideStatus
                // The listener's activeRideStatus flag makes the note appear once per ride. It is
                // set before showing the note, so later status refreshes in Confirmed or Driving
                // do not open it again.
                if (rideStatus != null && !rideStatus.isPassengerNotePopupShown) {
                    listener?.activeRideStatus?.isPassengerNotePopupShown = true
                    showPassengerNote()
                }
            }
        }
    }

    /**
     * Driving stage: ends any no-show countdown and runs onPaymentRequested, which marks the ride
     * as arrived and relabels the main button. It then shows the passenger note and the
     * legal-meter line, each at most once per ride.
     */
    open fun showDrivingOrder() {
        // Both calls run before the order null check. onPaymentRequested does its own null check.
        cancelNoShowManager()
        onPaymentRequested()
        val order = this.order ?: return
        if (appSettings.isPassengerNotePopupEnabled()) {
            val passengerComment: CharSequence? = order.passengerComment
            if (!passengerComment.isNullOrEmpty()) {
                val rideStatus = listener?.activeRideStatus
                if (rideStatus != null && !rideStatus.isPassengerNotePopupShown) {
                    listener?.activeRideStatus?.isPassengerNotePopupShown = true
                    showPassengerNote()
                }
            }
        }
        // legalMeterNoteEnabled works both as the switch (above 0) and as the duration passed to
        // showTopLineTemporarily. isDriverNotified on the ride status keeps the line from
        // repeating.
        if (appSettings.legalMeterNoteEnabled > 0 && order.isShowMeterLegalMessage) {
            val rideStatus = listener?.activeRideStatus
            if (rideStatus != null && !rideStatus.isDriverNotified) {
                listener?.activeRideStatus?.isDriverNotified = true
                view?.findViewById<NextStopPointView>(R.id.nextStopPointView)?.showTopLineTemporarily(
                    mediaRepository.getText(MediaTexts.LegalMeterText),
                    appSettings.legalMeterNoteEnabled
                )
            }
        }
    }

    /**
     * Waiting stage: gives the post-arrived view the order, then either resets that view or starts
     * the no-show countdown, and moves to on-board mode if the ride is not yet arrived.
     */
    open fun showWaitingOrder() {
        val order = this.order ?: return
        view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.order = order
        // shouldShowPostArrivedInfo returns false here, so the base class always takes the no-show
        // path. Subclasses that return true show the post-arrived info instead.
        if (shouldShowPostArrivedInfo()) {
            resetPostArrivedInfo()
        } else {
            val rideStatus = listener?.activeRideStatus
            if (rideStatus != null) {
                // The ride status supplies the arrival time and the last position time. Without a
                // ride status no countdown starts.
                startNoShowManager(
                    order.cancellation,
                    rideStatus.arrivalTime,
                    rideStatus.lastPositionTime,
                    order.id,
                    rideStatus
                )
            }
        }
        // Before arrival, showCancelDialog switches the buttons into on-board mode and starts the
        // two-second freeze.
        if (!isArrived) {
            showCancelDialog()
        }
    }

    open fun onArrivedStageEntered() {
    }

    fun hideRightControl() {
        AppLogger.info("stop point button state : hide right control")
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.hideRightAction()
    }

    open fun onFragmentViewReady(root: View) {
    }

    open fun showStopAlreadyAddedDialog() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(getString(R.string.stop_dialog_already_added_stop_in_radius))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    /**
     * A scrub ride has scrub anticipation and is not part of multiple rides. The ping, reminder
     * and be-right-there UI below applies only to these rides.
     */
    fun isScrubRide(): Boolean {
        val order = this.order
        return order != null && order.isScrubAnticipation && !order.isMultipleRides
    }

    override fun getRideDuration(): Long {
        return 0L
    }

    /**
     * Distance tracking in onStart runs only when the system setting gives a positive route
     * distance, looked up for delivery or non-delivery orders. A null order counts as
     * non-delivery.
     */
    fun isArrivedEnabledForRoute(): Boolean {
        val systemSetting = DataManager.getInstance().systemSetting
        val order = this.order
        return systemSetting.getRouteDistanceForEnablingArrived(order != null && order.isDeliveryOrder) > 0
    }

    /**
     * The ping was sent. Only scrub rides show it, as the passenger-notified status.
     */
    override fun showPingDialog() {
        runOnUi {
            if (isScrubRide()) {
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showArrivedPassengerStatus()
            }
        }
    }

    /**
     * Shows a confirmation dialog with code 102. Choosing its positive button leads onDialogResult
     * to start the no-show flow.
     */
    override fun hidePingDialog() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(mediaRepository.getText(MediaTexts.AreYouSure))
                .setPositiveButton(mediaRepository.getText(MediaTexts.CancelRide))
                .setNegativeButton(mediaRepository.getText(MediaTexts.KeepRide))
                .setCancelable(true)
                .setRequestCode(102)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    override fun resetDestinationState() {
        addingDestination = false
    }

    override fun hideRideControls() {
        addingDestination = false
    }

    /**
     * Two routes. If the navigation helper builds a single route intent, it is started when an app
     * can handle it, otherwise the no-app dialog appears. If it builds none, the list of route
     * intents is offered in a chooser, an empty list shows the no-app dialog, and a null list does
     * nothing.
     */
    fun openExternalNavigation(externalNavigationInfo: ExternalNavigationData) {
        val intent = navigationHelper.buildRouteIntent(
            externalNavigationInfo.coordinate.latitude,
            externalNavigationInfo.coordinate.longitude
        )
        if (intent != null) {
            val activity = activity
            if (activity != null) {
                // resolveActivity returns null when no installed app can handle the intent.
                // Calling startActivity in that case would throw ActivityNotFoundException.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    startActivity(intent)
                } else {
                    showNoNavigationAppDialog()
                }
                navigationHelper.openUrl(
                    activity,
                    navigationHelper.loadSelectedApp(context).appKey,
                    externalNavigationInfo.coordinateName
                )
            }
        } else {
            val intents = navigationHelper.getRouteIntents(
                externalNavigationInfo.coordinate.latitude,
                externalNavigationInfo.coordinate.longitude,
                context
            )
            if (intents != null) {
                if (intents.size > 0) {
                    showNavigationChooser(intents, externalNavigationInfo.coordinateName)
                } else {
                    showNoNavigationAppDialog()
                }
            }
        }
    }

    open fun showCancelStopConfirmation() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(getString(R.string.cancel_stop_confirmation))
                .setPositiveButton(getString(R.string.global_yes))
                .setNegativeButton(getString(R.string.global_no))
                .setCancelable(true)
                .setRequestCode(103)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    override fun onTripDetailsRequested() {
    }

    /**
     * Observer callback registered in onStart. It is delivered only while the fragment's lifecycle
     * is active.
     */
    override fun onChanged(distance: CalculatedDistance) {
        applyCalculatedDistance(distance)
    }

    /**
     * Stores the distance for trackArrivalStatus and forwards it to the listener truncated to an
     * Int, so 152.9 becomes 152.
     */
    open fun applyCalculatedDistance(distance: CalculatedDistance) {
        this.distance = distance
        listener?.onDistanceChanged(distance.distance.toInt())
    }

    open fun showAddStopConfirmation() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(getString(R.string.add_stop_confirmation))
                .setPositiveButton(getString(R.string.global_yes))
                .setNegativeButton(getString(R.string.global_no))
                .setCancelable(true)
                .setRequestCode(105)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    override fun onGeoFenceBreached(stopGeoFenceBreached: Long) {
        handleStopGeoFenceBreached(stopGeoFenceBreached)
    }

    open fun proceedWithRide() {
        listener?.onStopPointsCleared()
    }

    override fun showArrivalPrompt() {
        soundEffects.playArrivalPrompt()
    }

    open fun onOrderLoaded(order: Order) {
    }

    fun onNoShowFinished() {
    }

    /**
     * With a no-show manager, the manager handles the "passenger is coming" event. Otherwise, in
     * post-arrived mode, the coming state is saved per order id in preferences and the view shows
     * the arriving status.
     */
    override fun onNavigationStarted() {
        val noShowManager = this.noShowManager
        if (noShowManager != null) {
            noShowManager.onPassengerIsComing()
        } else if (shouldShowPostArrivedInfo()) {
            val order = this.order
            if (order != null) {
                PrefsHelper.setPassengerComing(context, order.id)
            }
            view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showArrivingStatus()
        }
    }

    override fun onOrderCompleted() {
        setOrderDetailsShown(false)
    }

    override fun onRideFinished() {
        setOrderDetailsShown(true)
    }

    open fun onRideViewClicked(v: View) {
    }

    /**
     * 102 comes from the confirmation in hidePingDialog and starts the no-show flow. 107 comes
     * from the passenger note's result and is logged as a close. Other codes, such as 103, 104 and
     * 105, go to the base class. A null code is ignored.
     */
    override fun onDialogResult(requestCode: Int?) {
        if (requestCode != null) {
            when (requestCode) {
                102 -> noShowManager?.startNoShowFlow()
                107 -> analyticsTracker.trackPassNotesCloseClicked()
                else -> super.onDialogResult(requestCode)
            }
        }
    }

    override fun onDialogAction(requestCode: Int?) {
        if (requestCode != null) {
            // 106 is the "learn more" button of the post-arrived information popup. It opens the
            // help center at the deep link text from the help-center repository.
            if (requestCode == 106) {
                val context = context
                if (context != null) {
                    startActivity(
                        HelpCenterActivity.newIntent(context, helpCenterRepository.getText("scrub_deep_link"))
                    )
                }
            } else {
                super.onDialogAction(requestCode)
            }
        }
    }

    open fun handleStopGeoFenceBreached(breachedStopId: Long) {
    }

    /**
     * Tooltip gate: a visible panel on a Driving order starts the driving hooks, and in every
     * other case the add-stop, add-destination and finish-stop tooltips are removed. Nothing
     * happens while the order is null.
     */
    override fun setPanelVisible(isVisible: Boolean) {
        rideControlVisible = isVisible
        AppLogger.infoFormat("setIsRideControlFragmentVisible, {}", isVisible)
        val order = this.order
        if (order != null) {
            if (rideControlVisible && order.status == Order.OrderStatus.Driving) {
                onDrivingStarted()
            } else {
                listener?.toolTipManager?.removeToolTip(
                    ToolTipManager.ADD_STOP_BUTTON_MAP_KEY,
                    ToolTipManager.ADD_DESTINATION_MAP_KEY,
                    ToolTipManager.FINISH_STOP_BUTTON_MAP_KEY
                )
            }
        }
    }

    override fun setBeRightThere(passengerIsComingWithinPingTimer: Boolean) {
        if (isScrubRide()) {
            runOnUi { updatePassengerComing(passengerIsComingWithinPingTimer) }
        }
    }

    /**
     * Arrived stage: sets isArrived before relabelling and refreshing the controls, because
     * handleOrderStatusAction reads that flag. It then runs the subclass hook and hides the
     * post-arrived view.
     */
    override fun onPaymentRequested() {
        val order = this.order ?: return
        isArrived = true
        updateMainButtonLabel()
        updateRightControls(order)
        onArrivedStageEntered()
        view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.hide()
    }

    /**
     * Despite its name, this switches the panel to on-board mode. It sets isOnBoard, changes the
     * buttons, starts the freeze on the main button and hides the next-stop view.
     */
    override fun showCancelDialog() {
        val order = this.order ?: return
        isOnBoard = true
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.setOnBoardMode()
        updateRightControls(order)
        startFreezeOnBoard()
        view?.findViewById<NextStopPointView>(R.id.nextStopPointView)?.hide()
    }

    /**
     * Releases the no-show manager and its ping and cancel tooltips, then removes the stop and
     * destination tooltips. Nothing is done without a tooltip manager. Unlike cancelNoShowManager,
     * it leaves the noShowManager field set.
     */
    fun clearToolTipsAndNoShow() {
        val toolTipsManager = listener?.toolTipManager
        if (toolTipsManager != null) {
            val noShowManager = this.noShowManager
            if (noShowManager != null) {
                noShowManager.release()
                toolTipsManager.removeToolTip(
                    ToolTipManager.PING_BUTTON_MAP_KEY,
                    ToolTipManager.CANCEL_BUTTON_MAP_KEY
                )
            }
            toolTipsManager.removeToolTip(
                ToolTipManager.ADD_STOP_BUTTON_MAP_KEY,
                ToolTipManager.FINISH_STOP_BUTTON_MAP_KEY,
                ToolTipManager.STOP_WAITING_TIME_MAP_KEY,
                ToolTipManager.ADD_DESTINATION_MAP_KEY
            )
        }
    }

    override fun showCancelCountdown(timerTimeLeft: Long, timerTimeTotal: Long) {
        runOnUi {
            if (isScrubRide()) {
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showReminderSent()
            }
        }
    }

    override fun onRideResumed() {
        addingDestination = true
    }

    /**
     * Missing keys read as false, so without arguments, or with partial arguments, external
     * navigation stays off.
     */
    fun readExternalNavArgs() {
        val args = arguments
        if (args != null) {
            externalNavEnabled = args.getBoolean("IS_EXTERNAL_NAV_ENABLE")
            externalNavPickupEnabled = args.getBoolean("IS_EXTERNAL_NAV_ENABLE_PICKUP_ARGS")
            externalNavDestinationEnabled = args.getBoolean("IS_EXTERNAL_NAV_ENABLE_DESTINATION_ARGS")
        }
    }

    override fun onRideStopped() {
    }

    /**
     * Keys and defaults must match onSaveInstanceState. A missing freeze value reads as 0, meaning
     * the freeze has not started.
     */
    fun restoreSavedState(savedInstanceState: Bundle) {
        addingDestination = savedInstanceState.getBoolean("IS_ADDING_DESTINATION_KEY", false)
        setOrderDetailsShown(savedInstanceState.getBoolean("is_order_details_shown", false))
        freezeOnBoardStartTime = savedInstanceState.getLong("FREEZE_ON_BOARD_START_TIMESTAMP", 0L)
    }

    /**
     * Sets the order first, because onOrderLoaded and the status refresh in isRideActive both read
     * it.
     */
    override fun bindOrder(order: Order) {
        this.order = order
        onOrderLoaded(order)
        isRideActive()
    }

    /**
     * Runs the block on the main thread only while the fragment still has an activity when called
     * and a view when the block runs. Otherwise the block is dropped, so callbacks that arrive
     * after the view is gone do nothing.
     */
    fun runOnUi(block: () -> Unit) {
        activity?.runOnUiThread {
            if (view != null) {
                block()
            }
        }
    }

    /**
     * Scrub rides mark the reminder as sent inside the post-arrived view, while other rides show
     * the message in a dialog. When showDialogIfNeeded is false nothing is shown in either case.
     */
    override fun showCancelTimer(messageString: String?, showDialogIfNeeded: Boolean) {
        runOnUi {
            if (isScrubRide() && showDialogIfNeeded) {
                AppLogger.info("scrub Reminder sent to passenger")
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showReminderSent()
            } else if (showDialogIfNeeded) {
                showDbxDialog(
                    DBXDialogItem.Builder()
                        .setMessage(messageString)
                        .setPositiveButton(getString(R.string.global_ok))
                        .setCancelable(true)
                        .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                        .build()
                )
            }
        }
    }

    /**
     * Has a side effect: when the fragment is added and has an order, it also refreshes the
     * controls for the current status. bindOrder and onResume call it for that refresh and ignore
     * the result.
     */
    override fun isRideActive(): Boolean {
        if (isAdded && order != null) {
            updateRideControlsForStatus()
            return true
        }
        return false
    }

    /**
     * Sends distances as strings, or empty strings with no distance yet. "Close" is reported only
     * outside the arrived stage and only when the last distance level equals CLOSE. For example,
     * with a CLOSE distance and isClickedOnArrivedStage false, isClose is true, and with the same
     * distance and true it is false.
     */
    fun trackArrivalStatus(isClickedOnArrivedStage: Boolean, order: Order?) {
        val distance = this.distance
        val routeDistance = distance?.distance?.toString() ?: ""
        val airDistance = distance?.airDistance?.toString() ?: ""
        val isClose = !isClickedOnArrivedStage && distance != null && distance.level == DistanceLevel.CLOSE.value
        rideStatusTracker.trackArrived(routeDistance, airDistance, isClose, isClickedOnArrivedStage, order)
    }

    override fun showLoading() {
    }

    /**
     * Returns the tooltip key to queue, or 0 for none. The key is returned only when the add-stop
     * image exists and the panel is visible, and addToolTips skips 0.
     */
    fun updateAddStopButton(): Int {
        AppLogger.info("setEnabledStopsViewAndTooltip, add ADD_STOP_BUTTON_MAP_KEY")
        var toolTipMapKey = 0
        val addStopImage = view?.findViewById<ImageView>(R.id.iv_frc_right_control_add_stop_image)
        if (addStopImage != null) {
            addStopImage.setImageResource(R.drawable.ic_addstop)
            if (rideControlVisible) {
                toolTipMapKey = ToolTipManager.ADD_STOP_BUTTON_MAP_KEY
            }
        }
        return toolTipMapKey
    }

    /**
     * Confirmed: shows navigate once both external-nav flags are set, skipping it if the navigate
     * label is already in the layout. Waiting: resets the buttons. Driving: prompts for a
     * destination when one can be added, none is set and none is being added. With a destination
     * set, it shows navigate if external navigation allows it, or else ends the adding state and
     * resets the buttons.
     */
    fun updateRightControls(order: Order) {
        when (order.status) {
            Order.OrderStatus.Confirmed -> {
                if (externalNavEnabled && externalNavPickupEnabled) {
                    if (view?.findViewById<TextView>(R.id.tv_frc_left_control_navigate) == null) {
                        showNavigationButton()
                    }
                }
            }
            Order.OrderStatus.Waiting -> {
                view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.resetButtons()
            }
            Order.OrderStatus.Driving -> {
                if (order.isDestinationEditable && order.destinationLocation == null && !addingDestination) {
                    showDestinationPrompt()
                } else if (order.destinationLocation != null) {
                    if (externalNavEnabled && externalNavDestinationEnabled) {
                        showNavigationButton()
                    } else if (addingDestination) {
                        addingDestination = false
                        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.resetButtons()
                    }
                }
            }
            else -> {}
        }
    }

    open fun updateMainButtonLabel() {
        // A null order or any price origin other than Server gets the "ride ended" label.
        val isServerPriced = order?.priceOrigin == Order.PriceOrigin.Server
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.showCompleteRide(
            getString(if (isServerPriced) R.string.complete_ride_button else R.string.ride_ended_button)
        )
    }

    fun startNoShowManager(
        cancellation: Cancellation?,
        arrivalTimeSec: Long,
        willArrivalTimeSec: Long,
        orderId: Int,
        rideStatus: RideStatus
    ) {
        // No manager is created without a cancellation policy or without the listener's queueActionHandler.
        if (cancellation != null) {
            // When a manager already exists, this only reschedules its timers, so repeated Waiting
            // refreshes do not stack managers. The first manager keeps the values it was given at
            // creation.
            val queueActionHandler = listener?.queueActionHandler
            if (queueActionHandler != null) {
                val noShowManager = this.noShowManager
                if (noShowManager != null) {
                    AppLogger.info("NoShowManager already created. Scheduling NoShowManager")
                    noShowManager.updateTimers()
                } else {
                    this.noShowManager = NoShowManager(
                        this,
                        queueActionHandler,
                        cancellation,
                        arrivalTimeSec,
                        willArrivalTimeSec,
                        orderId,
                        mediaRepository.getText(MediaTexts.ReminderWasSent),
                        rideStatus,
                        analyticsTracker
                    )
                }
            }
        }
    }

    open fun setStopPointAddMode() {
        AppLogger.info("setStopPointButtonToAddMode")
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.setStopPointMode(true)
    }

    /**
     * The right control is hidden even when the fragment is not visible. Only the dialog depends
     * on visibility, and in that case the error is only logged.
     */
    override fun showError() {
        runOnUi {
            hideRightControl()
            if (isVisible) {
                showDbxDialog(
                    DBXDialogItem.Builder()
                        .setMessage(mediaRepository.getText(MediaTexts.CancelRideNetworkError))
                        .setPositiveButton(getString(R.string.global_ok))
                        .setCancelable(true)
                        .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                        .build()
                )
            } else {
                AppLogger.info("Fragment was not visible when try to show error of ride cancellation")
            }
        }
    }

    fun hideStopPointButton() {
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.hideStopPoint()
    }

    fun setStopPointButtonNormal() {
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.setStopPointMode(false)
    }

    /*
     * In a stop the add-stop action gives way to cancelling the stop in progress.
     */
    fun showStopOngoingState() {
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.showCancelStop()
    }

    open fun onDrivingStarted() {
    }

    open fun onViewInitialized() {
    }

    open fun shouldShowPostArrivedInfo(): Boolean {
        return false
    }

    override fun setPingEnabled(isCancelable: Boolean) {
        runOnUi {
            if (isScrubRide()) {
                if (isCancelable) {
                    view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showCancelNow()
                } else {
                    view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showArrivedPassengerStatus()
                }
            }
        }
    }

    /**
     * Key 0 means no tooltip, matching updateAddStopButton. The finish-stop tooltip brings the
     * stop-waiting-time tooltip with it, and both are added before startToolTips runs.
     */
    fun addToolTips(toolTipMapKey: Int) {
        val toolTipsManager = listener?.toolTipManager
        if (toolTipsManager != null && toolTipMapKey != 0) {
            toolTipsManager.addToolTip(toolTipMapKey)
            if (toolTipMapKey == ToolTipManager.FINISH_STOP_BUTTON_MAP_KEY) {
                toolTipsManager.addToolTip(ToolTipManager.STOP_WAITING_TIME_MAP_KEY)
            }
            toolTipsManager.startToolTips()
        }
    }

    /**
     * hideRideControls runs first and clears addingDestination, so the prompt always starts from a
     * not-adding state. The tooltip is queued only while the panel is visible.
     */
    fun showDestinationPrompt() {
        hideRideControls()
        view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.showAddDestination()
        if (rideControlVisible) {
            val toolTipsManager = listener?.toolTipManager
            if (toolTipsManager != null) {
                toolTipsManager.addToolTip(ToolTipManager.ADD_DESTINATION_MAP_KEY)
                toolTipsManager.startToolTips()
            }
        }
    }

    fun showAddStopSuccessToast() {
        val view = view
        if (view != null) {
            ToastUtils.showCustomToast(
                view,
                R.layout.custom_toast_positive,
                R.id.custom_toast_container,
                mediaRepository.getText(MediaTexts.MultipleRideAddStopSuccessMessage),
                true
            )
        }
    }

    /** Time of the last click let through, for isClickBlocked. */
    private var lastClickTime: Long = 0L

    /**
     * Drops a click that comes within CLICK_BLOCK_MILLIS of the previous one, so a double tap on
     * a ride control acts once.
     */
    fun isClickBlocked(): Boolean {
        // elapsedRealtime is not affected by wall-clock changes. For example, a click at 10,000 ms
        // passes, one at 10,300 is dropped, and one at 10,600 passes, because dropped clicks do
        // not move lastClickTime.
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < CLICK_BLOCK_MILLIS) {
            return true
        }
        lastClickTime = now
        return false
    }

    /**
     * Logs the view's resource name when a context is present, otherwise the raw id. It then drops
     * fast repeat clicks and clicks that arrive with no listener before passing the view to
     * onRideViewClicked.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            val context = context
            if (context != null) {
                AppLogger.debugFormat("onClick, id={}", context.resources.getResourceEntryName(v.id))
            } else {
                AppLogger.infoFormat("onClick, id={}", v.id)
            }
            if (isClickBlocked()) {
                return
            }
            if (listener == null) {
                AppLogger.warn("onClick -  exit no listener")
                return
            }
            onRideViewClicked(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read on every creation. Saved state is restored only on recreation and
        // applies on top of them.
        readExternalNavArgs()
        if (savedInstanceState != null) {
            restoreSavedState(savedInstanceState)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ride_controls, container, false)
    }

    override fun onDestroy() {
        // Drops any pending freeze release so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        if (listener != null) {
            listener = null
        }
    }

    override fun onDetach() {
        // Cleanup needs the view-era objects. When the view is already gone, tooltips and the
        // no-show manager are left as they are.
        if (view != null) {
            clearToolTipsAndNoShow()
        }
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        rideControlVisible = false
    }

    override fun onResume() {
        super.onResume()
        // The listener's flag wins over any value restored from saved state. A null listener
        // counts as not adding.
        addingDestination = listener?.isAddingDestination ?: false
        rideControlVisible = true
        // Refreshes the controls for the current order once the panel counts as visible, so
        // visibility-gated tooltips can be queued.
        isRideActive()
        if (addingDestination) {
            onRideResumed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("IS_ADDING_DESTINATION_KEY", addingDestination)
        outState.putBoolean("is_order_details_shown", isOrderDetailsShown())
        outState.putLong("FREEZE_ON_BOARD_START_TIMESTAMP", freezeOnBoardStartTime)
    }

    override fun onStart() {
        super.onStart()
        // The repository observer is bound to this fragment's lifecycle. onStop stops listening
        // even when it was never started here.
        if (isArrivedEnabledForRoute()) {
            orderDistanceRepository.startListening()
            orderDistanceRepository.observeDistance(this, this)
        }
    }

    override fun onStop() {
        super.onStop()
        soundEffects.stopArrivalPrompt()
        orderDistanceRepository.stopListening()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onFragmentViewReady(view)
        val postArrivedInfoView = view.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)
        if (postArrivedInfoView != null) {
            postArrivedInfoView.mediaRepo = mediaRepository
            // The info callback opens showPostArrivedInformation, which builds its text from this
            // fragment's order.
            postArrivedInfoView.onInfoClickedBlock = { showPostArrivedInformation() }
        }
        onViewInitialized()
        // Unlike the other lookups, this one has no safe call, so the layout must contain
        // rideActionsLayout. Arrived, OnBoard, CompleteRide and ResumeRide all go to
        // onCompleteRideAction, and unlisted actions are ignored.
        view.findViewById<RideActionsView>(R.id.rideActionsLayout).clickHandler = { action ->
            when (action) {
                RideActionsView.RideAction.Arrived,
                RideActionsView.RideAction.OnBoard,
                RideActionsView.RideAction.CompleteRide,
                RideActionsView.RideAction.ResumeRide -> onCompleteRideAction()
                RideActionsView.RideAction.AddDestination -> onAddDestinationAction()
                RideActionsView.RideAction.Navigate -> onNavigateAction()
                RideActionsView.RideAction.AddStop -> onAddStopAction()
                RideActionsView.RideAction.ArriveStop -> onArriveStopAction()
                RideActionsView.RideAction.MarkPreviousStops -> onMarkPreviousStopsAction()
                RideActionsView.RideAction.CancelStop -> onCancelStopAction()
                else -> {}
            }
        }
    }

    fun updateStopPointButton(isStopPointButtonShown: Boolean) {
        if (isStopPointButtonShown) {
            view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.showStopPointButton()
        } else {
            updateMainButtonLabel()
        }
    }

    fun resetPostArrivedInfo() {
        val postArrivedInfoView = view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)
        if (postArrivedInfoView != null) {
            postArrivedInfoView.resetInfo()
            postArrivedInfoView.showArrivedStatus()
        }
    }

    // Keeps the main ride button disabled for two seconds after boarding; -1 marks the freeze as done.
    fun startFreezeOnBoard() {
        if (appSettings.isFreezeOnBoardEnabled) {
            val order = this.order
            if (order == null || order.requiresMultiStop) {
                return
            }
        } else {
            return
        }
        // -1 means the freeze already ended, so later on-board refreshes do not disable the button
        // again.
        if (freezeOnBoardStartTime == -1L) {
            AppLogger.info("Freeze on board has already finished")
            return
        }
        if (freezeOnBoardStartTime == 0L) {
            freezeOnBoardStartTime = System.currentTimeMillis()
        }
        val freezeOnBoardTimeAdditionalPeriod = 2000L - (System.currentTimeMillis() - freezeOnBoardStartTime)
        if (freezeOnBoardTimeAdditionalPeriod > 0L) {
            AppLogger.infoFormat("Freeze on board for: {} millis", freezeOnBoardTimeAdditionalPeriod)
            view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.setMainRideButtonEnabled(false)
            // Clears any earlier pending release before posting a new one, so only one release is
            // ever pending.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                AppLogger.info("Un Freeze on board")
                freezeOnBoardStartTime = -1L
                view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.setMainRideButtonEnabled(true)
            }, freezeOnBoardTimeAdditionalPeriod)
        } else {
            freezeOnBoardStartTime = -1L
            view?.findViewById<RideActionsView>(R.id.rideActionsLayout)?.setMainRideButtonEnabled(true)
        }
    }

    fun showNavigationChooser(intentList: ArrayList<Intent>, navigationTo: String) {
        val fragmentManager = childFragmentManager
        val tag = AppChooserDialogFragment.TAG
        // The tag check stops a second chooser from stacking when navigate is tapped again while
        // one is open.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            AppChooserDialogFragment.newInstance(intentList, navigationTo).show(fragmentManager, tag)
        }
    }

    open fun showStopNotInRadiusDialog() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(getString(R.string.stop_dialog_not_in_planned_radius))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    fun createStopItem(point: TitledLocation, type: Stop.StopType): MultipleRideRepository.StopPointUiData {
        val address = point.address
        val typeName = mediaRepository.getTextByKey(type.displayNameKey)
        return MultipleRideRepository.StopPointUiData(address, typeName, null, point)
    }

    fun showNavigationButton() {
        val activity = activity
        if (activity != null) {
            view?.findViewById<RideActionsView>(R.id.rideActionsLayout)
                ?.showNavigate(navigationHelper.getRideButtonIcon(activity))
        }
    }

    fun showNavigateWithStopsDialog() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(getString(R.string.navigate_with_stop_points))
                .setPositiveButton(getString(R.string.global_yes))
                .setNegativeButton(getString(R.string.global_no))
                .setCancelable(true)
                .setRequestCode(104)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    fun showNoNavigationAppDialog() {
        showDbxDialog(
            DBXDialogItem.Builder()
                .setMessage(getString(R.string.no_navigation_app))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    fun onAddDestinationAction() {
        val listener = this.listener
        if (listener != null) {
            listener.toolTipManager?.removeToolTip(ToolTipManager.ADD_DESTINATION_MAP_KEY)
            listener.onAddDestinationClicked()
        }
    }

    fun showPassengerNote() {
        val builder = DBXDialogItem.Builder()
            .setTitle(mediaRepository.getTextByKey("driver.ride_details.passenger_note.title"))
        showDbxDialog(
            builder.setMessage(order?.passengerComment)
                .setPositiveButton(getString(R.string.global_close))
                .setCancelable(true)
                .setIcon(R.drawable.ic_note_from_passenger)
                .setTimeout(appSettings.getPassengerNotePopupTimeout())
                .setScrollable(true)
                .setOutsideDismissible(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialogRegularButtons)
                .setCloseButton(true)
                .setRequestCode(107)
                .build()
        )
        analyticsTracker.trackPassNotesPopupAppears()
    }

    fun updatePassengerComing(passengerIsComingWithinPingTimer: Boolean) {
        val postArrivedInfoView = view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)
        if (postArrivedInfoView != null) {
            postArrivedInfoView.resetInfo()
            if (passengerIsComingWithinPingTimer) {
                postArrivedInfoView.showPassengerIsArriving()
            } else {
                postArrivedInfoView.showArrivedPassengerStatus()
            }
        }
    }

    open fun onArriveStopAction() {
    }

    /**
     * The body text depends on the cancellation policy. An order without one gets the "not
     * available" text, and any other case, including a null order, gets the regular text. Both are
     * filled with the order category (empty when there is no order) and the view's time until
     * cancellation.
     */
    fun showPostArrivedInformation() {
        val builder = DBXDialogItem.Builder()
        val category = order?.category ?: ""
        val order = this.order
        val body = if (order != null && order.cancellation == null) {
            mediaRepository.getFormattedText(
                MediaTexts.PostArrivedInformationalPopupBodyNotAvailable,
                category,
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.timeTillCancellation
            )
        } else {
            mediaRepository.getFormattedText(
                MediaTexts.PostArrivedInformationalPopupBody,
                category,
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.timeTillCancellation
            )
        }
        val positiveButton = mediaRepository.getFormattedText(MediaTexts.PostArrivedInformationalPopupOkButton, category)
        builder.setTitle(mediaRepository.getFormattedText(MediaTexts.PostArrivedInformationalPopupTitle, category))
        builder.setMessage(body).setPositiveButton(positiveButton)
        builder.setCancelable(true)
        builder.setStyle(DBXDialogItem.DialogStyle.InfoDialog)
        // The "learn more" button and its request code 106 are added only when the help center is
        // enabled. onDialogAction handles that code.
        if (DataManager.getInstance().systemSetting.isHelpCenterEnabled) {
            builder.setNegativeButton(
                mediaRepository.getFormattedText(MediaTexts.PostArrivedInformationalPopupLearnMoreButton, category)
            ).setRequestCode(106)
        }
        showDbxDialog(builder.build())
    }

    override fun onPingEnabled() {
        // Only scrub rides forward the ping to the no-show manager, and nothing happens while no
        // manager exists.
        if (isScrubRide()) {
            AppLogger.info("scrub onPingEnabled")
            noShowManager?.onPingSent()
        }
    }

    open fun onMarkPreviousStopsAction() {
    }

    /**
     * Releases the manager, removes its ping and cancel tooltips and clears the field, so a later
     * Waiting refresh creates a new manager.
     */
    fun cancelNoShowManager() {
        val noShowManager = this.noShowManager
        if (noShowManager != null) {
            noShowManager.release()
            listener?.toolTipManager?.removeToolTip(
                ToolTipManager.PING_BUTTON_MAP_KEY,
                ToolTipManager.CANCEL_BUTTON_MAP_KEY
            )
            this.noShowManager = null
        }
    }

    abstract fun onNavigateAction()

    abstract fun onCompleteRideAction()

    abstract fun onDriveCompleteAction()

    abstract fun onAddStopAction()

    abstract fun onCancelStopAction()

    companion object {
        // Minimum gap in milliseconds between two clicks that isClickBlocked lets through.
        private const val CLICK_BLOCK_MILLIS = 500L
    }
}
