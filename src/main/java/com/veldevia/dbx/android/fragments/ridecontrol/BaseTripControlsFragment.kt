/*
 * Runs the in-ride control panel: a ride button that moves through arrived, on-board and completed
 * stages by order status, a collapsible button area with halo, expand and collapse animations, a
 * left container for the navigate and add-destination controls, and a right container for no-show,
 * cancel-timer and stop controls. bindOrder stores the order, and isRideActive sends it through
 * updateRideButtonForStatus to the stage method for its status. Distances arrive through onChanged
 * while onStart has the repository listening, and can start the halo once. This fragment
 * implements NoShowManager.NoShowView and is handed to the manager it creates, so the no-show
 * controls are driven through those overrides. The order, the boarded, ended and
 * adding-destination flags, the halo animator, collapseMode and the freeze timestamp are shared
 * across these paths. The adding-destination flag, the freeze timestamp and the order-details flag
 * survive recreation through the saved state.
 */
package com.veldevia.dbx.android.fragments.ridecontrol

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.managers.NoShowManager
import com.veldevia.dbx.android.ui.custom_view.DrawableWithTimerView
import com.veldevia.dbx.android.ui.custom_view.SplashAnimView
import com.veldevia.dbx.android.ui.custom_view.headerinfoview.NextStopPointView
import com.veldevia.dbx.android.ui.custom_view.headerinfoview.PostArrivedInfoView
import com.veldevia.dbx_lib.enums.Enum.TripEvent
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
import com.veldevia.dbx_lib.model.Trip
import com.veldevia.dbx_lib.model.TripStop
import java.util.ArrayList
import org.koin.android.ext.android.inject
import unnamed.AnalyticsTracker
import androidx.core.content.ContextCompat as ContextColors
import androidx.interpolator.view.animation.FastOutSlowInInterpolator as ControlsInterpolator
import unnamed.ToastUtils
import unnamed.ExternalNavigationData
import unnamed.AppLogger
import unnamed.MultipleRideRepository
import unnamed.NavigationAppManager
import unnamed.AppChooserDialogFragment
import androidx.lifecycle.Observer as Observer2
import unnamed.PrefsHelper
import unnamed.RideStatus
import unnamed.TripControlsFragmentDeps
import unnamed.TripEventsStore

/**
 * Base fragment for the trip control buttons.
 */
abstract class BaseTripControlsFragment : RideControlFragment(), View.OnClickListener, NoShowManager.NoShowView,
    DrawableWithTimerView.AnimationListener, SplashAnimView.AnimationFinishedListener, Observer2<CalculatedDistance> {

    /**
     * Set only by bindOrder. Until then it is null, and every stage method that starts with
     * order?.let does nothing.
     */
    var order: Order? = null
        private set
    /**
     * The host's callbacks. onDestroy clears it, and while it is null onClick drops every click
     * before routing it.
     */
    var rideControlListener: RideControlFragment.RideControlListener? = null
    /**
     * Whether the ride control panel is currently visible.
     */
    var isRideControlVisible: Boolean = false
        /**
         * Set true by onResume, false by onPause, and set directly by setPanelVisible.
         * Add-destination and add-stop tool tips are only queued while it is true.
         */
        private set
    /**
     * Timestamp of start freeze time
     */

    private var freezeStartTimestamp: Long = 0

    /**
     * Built once by createNoShowManager. cancelNoShow releases it and sets it back to null so a
     * later post-arrived stage can build a new one. Calls made through it do nothing while it is
     * null.
     */
    private var noShowManager: NoShowManager? = null

    /**
     * Read from the fragment arguments in onCreate and false when absent. A navigate control is
     * added in the Confirmed status only when externalNavEnabled and the pickup flag are both set,
     * and in Driving only when externalNavEnabled and the destination flag are both set.
     */
    private var externalNavEnabled: Boolean = false
    private var externalNavDestinationEnabled: Boolean = false
    private var externalNavPickupEnabled: Boolean = false

    /**
     * True while the add-destination spinner stands in for the left controls. It is restored from
     * saved state, then overwritten by the listener's value in onResume. hideRideControls,
     * resetDestinationState and updateRideControls (once a destination exists) clear it.
     */
    private var addingDestination: Boolean = false
    /**
     * Set by showCancelDialog, and no method here sets it back to false. Once set, the ride button
     * in the Confirmed status only notifies a press, and isConfirmedStage stops the distance halo.
     */
    private var boarded: Boolean = false
    /**
     * Set by onPaymentRequested. Afterwards a ride button press in the Waiting status goes to
     * onDriveAction, and showPostArrivedStage no longer calls showCancelDialog.
     */
    private var rideEnded: Boolean = false


    /**
     * The last distance given to updateDistance. sendDistanceUpdate reports nothing until a first
     * value arrives.
     */
    private var lastDistance: CalculatedDistance? = null

    /**
     * Full height of the ride button background in pixels. All dimension fields stay 0 until
     * loadDimensions runs in onCreate.
     */
    private var bgHeight: Int = 0

    /**
     * Extra height the background stretches by at the peak of the expand animation.
     */
    private var overExtendHeight: Int = 0

    /**
     * Maximum stroke width of the halo ring. It also sets how far the halo scales.
     */
    private var haloWidth: Int = 0

    /**
     * Height of the strip left visible when collapsed. bgHeight minus this is the downward shift
     * used by the collapse, expand and reset code.
     */
    private var collapseHeight: Int = 0

    /**
     * Holds COLLAPSE_MODE_COLLAPSED or COLLAPSE_MODE_EXPANDED. It starts at 0, which is neither,
     * so isExpanded is false and the first toggleCollapse runs the expand animation.
     */
    var collapseMode: Int = 0

    /**
     * Stored negated by loadDimensions, so the collapsed arrow sits this many pixels above its
     * resting position.
     */
    private var arrowTransY: Int = 0

    /**
     * The halo animator. A non-null value means a halo was set up. startHaloAnimation uses it to
     * start the halo only once, and stopHaloAnimation cancels it and reports whether there was
     * one.
     */
    private var currentAnimator: Animator? = null

    /**
     * Used only for the delayed un-freeze in freezeOnBoard. Its pending callbacks are removed
     * before each new post and in onDestroy.
     */
    private val uiHandler = Handler()

    /**
     * Lazy dependencies
     */

    val rideEventTracker: TripEventsStore by inject()
    /**
     * Like the other dependencies here, resolved lazily through Koin's inject on first access, not
     * when the fragment is constructed.
     */
    val orderDistanceRepository: OrderDistanceRepository by inject()
    val mediaRepository: MediaRepository by inject()
    val helpCenterRepository: HelpCenterRepository by inject()
    val analyticsTracker: AnalyticsTracker by inject()
    val navigationHelper: NavigationAppManager by inject()
    private val tripDependency: TripControlsFragmentDeps by inject()

    /**
     * Colour resource for the halo stroke, open so subclasses can supply another. Read by
     * startRideAnimation and startHaloAnimation.
     */
    open val haloColor get() = R.color.ride_control_halo_pickup

    /**
     * Clears only the flag. Removing the spinner control is left to hideRideControls or
     * updateRideControls.
     */
    override fun resetDestinationState() {
        addingDestination = false
    }

    /**
     * False both when collapsed and in the initial mode 0.
     */
    override fun isExpanded(): Boolean = collapseMode == COLLAPSE_MODE_EXPANDED

    fun getTripDependencies(): TripControlsFragmentDeps? = null

    /**
     * Generate stop point info
     */
    fun createStopPointInfo(point: TitledLocation, type: Stop.StopType): MultipleRideRepository.StopPointUiData {
        // Combines the location's address, the localized display name of the stop type and the
        // location itself. The third argument is passed as null.
        return MultipleRideRepository.StopPointUiData(point.address, mediaRepository.getTextByKey(type.displayNameKey),
            null, point)
    }

    /**
     * Generates animator for halo view animation (which contains fade listener). Note: does not start it.
     */
    fun createHaloAnimator(color: Int): Animator {
        // The fader is made visible at alpha 0 so its pulse starts from fully transparent rather
        // than flashing at its layout alpha.
        view?.findViewById<ImageView>(R.id.iv_frc_ride_fader)?.run {
            visibility = View.VISIBLE
            alpha = 0f
        }
        view?.findViewById<View>(R.id.iv_frc_ride_halo)?.visibility = View.VISIBLE

        // Pulses between transparent and 40% opacity forever, reversing each cycle.
        val fader = ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.iv_frc_ride_fader), View.ALPHA, 0f, .4f).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        // The scale grows the halo by the stroke share of the total size. For example, bgHeight
        // 200 and haloWidth 20 give 1 + 20 / 220, which is about 1.09.
        val scale = (1 + haloWidth.toFloat() / (bgHeight + haloWidth)).let { factor ->
            val sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, factor)
            val sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, factor)
            ObjectAnimator.ofPropertyValuesHolder(view?.findViewById<View>(R.id.iv_frc_ride_halo), sX, sY).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
        }
        // Redraws the ring stroke on each frame, from 0 up to haloWidth. Frames that arrive while
        // the fragment is not added are skipped, so no colour is looked up without an activity.
        // The halo background must be a GradientDrawable, or the cast throws.
        val strokeAnimator = ValueAnimator.ofInt(0, haloWidth).apply {
            addUpdateListener { animation ->
                activity?.takeIf { isAdded }?.let { activity ->
                    val value = animation.animatedValue as Int
                    (view?.findViewById<View>(R.id.iv_frc_ride_halo)?.background as GradientDrawable?)?.setStroke(
                            value, ContextColors.getColor(activity, color))
                }
            }
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        // Turning off clipping lets the scaled halo and its stroke draw outside the ride button
        // frame.
        view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn)?.run {
            clipChildren = false
            clipToPadding = false
        }

        // The 1000 ms duration is applied to each child, so every pulse half-cycle lasts one
        // second. Because the children repeat forever, the set never ends by itself and only
        // stopHaloAnimation cancels it.
        return AnimatorSet().apply {
            playTogether(fader, strokeAnimator, scale)
            duration = 1000
        }
    }


    /**
     * Generates animator to collapse button to size where only collapse is visible
     */
    fun createCollapseAnimator(): Animator {
        // How far the parts move down so that only the collapse strip shows. For example, bgHeight
        // 200 and collapseHeight 40 give a shift of 160 px.
        val transTo = bgHeight - collapseHeight
        val transYPart = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, transTo.toFloat())
        // Holders with a single value animate from each view's current value, so this works from
        // any position the expand animation left.
        val scaleYPart = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        // collapse frame animation
        val animator = ObjectAnimator.ofPropertyValuesHolder(
                view?.findViewById<FrameLayout>(R.id.fl_frc_ride_collapse), transYPart).apply { duration = 300 }
        // collapse arrow animation
        val rotatePart = PropertyValuesHolder.ofFloat(View.ROTATION, 0f)
        // Turns the arrow back to 0 degrees and raises it to arrowTransY, which is the collapsed
        // arrow position also used by resetCollapseButton.
        val arrowTransP = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, arrowTransY.toFloat())
        val arrowAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view?.findViewById<ImageView>(R.id.im_frc_ride_collapse_arrow), rotatePart, arrowTransP).apply { duration = 300 }
        // ride button (background) animation
        val animatorBg = ObjectAnimator.ofPropertyValuesHolder(
                view?.findViewById<View>(R.id.v_frc_button_background), transYPart, scaleYPart).apply { duration = 300 }
        // ride button animation
        val animatorRideFrame = ObjectAnimator.ofPropertyValuesHolder(view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn),
                transYPart).apply { duration = 300 }
        // The ride button fades out in 200 ms, ahead of the 300 ms slide, so it is gone before the
        // slide ends.
        val animatorRideFrameAlpha = ObjectAnimator.ofFloat(
                view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn), View.ALPHA, 0f).apply { duration = 200 }

        // Animate layout changes of the left controls container
        val transition = AutoTransition().apply {
            duration = 300
            interpolator = ControlsInterpolator()
        }
        view?.findViewById<FrameLayout>(R.id.rl_left_controls_container)?.let { parent ->
            TransitionManager.beginDelayedTransition(parent, transition)
        }
        resetStateVisuals()
        // All five parts start together under one accelerate-decelerate curve.
        return AnimatorSet().let {
            it.playTogether(animatorBg, animator, animatorRideFrame, animatorRideFrameAlpha, arrowAnimator)
            it.interpolator = AccelerateDecelerateInterpolator()
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // INVISIBLE keeps the faded ride button's layout space but stops it from taking
                // touches while collapsed.
                override fun onAnimationEnd(animation: Animator) {
                    view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn)?.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            it
        }
    }

    /**
     * Subclass actions for the add stop and cancel stop controls, reached through
     * handleControlClick.
     */
    abstract fun onAddStop()

    abstract fun onCancelStop()

    /**
     * Shows the add stop confirmation dialog.
     */
    open fun showAddStopConfirmation() {
        // Its request code comes back to onDialogPositiveClick, which passes every code except the
        // cancel-ride one on to the base class.
        showDbxDialog(DBXDialogItem.Builder().setMessage(getString(R.string.add_stop_confirmation))
                .setPositiveText(getString(R.string.global_yes))
                .setNegativeText(getString(R.string.global_no)).setCancelable(true)
                .setRequestCode(ADD_STOP_DIALOG).setStyle(DBXDialogItem.DialogStyle.InfoDialog).build())
    }

    /**
     * Shows the cancel stop confirmation dialog.
     */
    open fun showCancelStopConfirmation() {
        showDbxDialog(DBXDialogItem.Builder().setMessage(getString(R.string.cancel_stop_confirmation))
                .setPositiveText(getString(R.string.global_yes))
                .setNegativeText(getString(R.string.global_no)).setCancelable(true)
                .setRequestCode(CANCEL_STOP_DIALOG).setStyle(DBXDialogItem.DialogStyle.InfoDialog).build())
    }

    /**
     * No request code is set, so tapping OK leads to no handler in this class.
     */
    open fun showStopAlreadyAddedDialog() {
        showDbxDialog(DBXDialogItem.Builder().setMessage(getString(R.string.stop_dialog_already_added_stop_in_radius))
                .setPositiveText(getString(R.string.global_ok))
                .setCancelable(true).setStyle(DBXDialogItem.DialogStyle.InfoDialog).build())
    }

    /**
     * Asks whether to navigate with stop points.
     */
    fun showNavigateWithStopPoints() {
        // Answered through the base dialog handling with NAVIGATE_WITH_STOPS_DIALOG.
        showDbxDialog(DBXDialogItem.Builder().setMessage(getString(R.string.navigate_with_stop_points))
                .setPositiveText(getString(R.string.global_yes))
                .setNegativeText(getString(R.string.global_no)).setCancelable(true)
                .setRequestCode(NAVIGATE_WITH_STOPS_DIALOG)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog).build())
    }

    /**
     * Run when the navigate control is clicked.
     */
    abstract fun onNavigate()

    /**
     * Run when the ride button frame is clicked. handleRideButtonPress holds the shared status
     * logic subclasses can call.
     */
    abstract fun onRideButtonClicked()

    /**
     * Reached from handleRideButtonPress in the Driving status, and in Waiting once the ride has
     * ended.
     */
    abstract fun onDriveAction()

    /**
     * Together with scrub anticipation, decides whether hasBeRightThereOffer offers the
     * passenger-arriving state.
     */
    abstract fun isRideActionAllowed(): Boolean

    /**
     * Update Ride Button depending its state: Normal flow and stop points flow.
     */
    fun updateRideButtonForStopPoint(isStopPointButtonShown: Boolean) {
        // The label becomes INVISIBLE rather than GONE, so the button keeps its size while the
        // stop/resume image takes over.
        if (isStopPointButtonShown) {
            view?.findViewById<TextView>(R.id.frc_tv_ride_btn)?.visibility = View.INVISIBLE
            view?.findViewById<ImageView>(R.id.iv_frc_ride_ride_btn)
                    ?.setImageResource(R.drawable.selector_btn_stop_resume)
        } else {
            view?.findViewById<TextView>(R.id.frc_tv_ride_btn)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_frc_ride_ride_btn)
                    ?.setImageResource(R.drawable.selector_btn_ride_flow_pickup)
        }
    }

    /**
     * Starts halo animation according to haloColor
     */
    open fun startRideAnimation() {
        // Subclasses that override haloColor change the colour without overriding this method.
        startHaloAnimationWith(haloColor)
    }

    /**
     * Shows the "be right there" state of the post arrived view when it applies.
     */
    override fun hasBeRightThereOffer(): Boolean {
        // Returns true as soon as both checks pass. The view change is posted to the UI thread and
        // may run after this returns, or not at all if the view is gone by then.
        var offer = false
        if (isScrubAnticipated() && isRideActionAllowed()) {
            offer = true
            runOnUiThread {
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showPassengerIsArriving()
            }
        }
        return offer
    }

    /**
     * The new halo replaces currentAnimator. When the panel is not expanded, the expand animation
     * and the halo play in one sequence and the arrival prompt sounds. collapseButton then fades
     * out and disables the collapse handle and records the expanded mode.
     */
    open fun startHaloAnimationWith(color: Int) {
        currentAnimator = createHaloAnimator(color)
        if (collapseMode != COLLAPSE_MODE_EXPANDED) {
            AnimatorSet().apply {
                playSequentially(createExpandAnimator(), currentAnimator)
            }.start()
            soundEffects.playArrivalPrompt()
        }
        collapseButton(COLLAPSE_MODE_EXPANDED)
    }

    /**
     * Stops halo animation and removes it's view
     */
    fun stopHaloAnimation(): Boolean {
        // The result tells handleRideButtonPress whether the tap came while the arrived halo was
        // set up. The fader and halo views are hidden so no frozen frame stays on screen.
        return if (currentAnimator != null) {
            currentAnimator?.cancel()
            currentAnimator = null
            view?.findViewById<ImageView>(R.id.iv_frc_ride_fader)?.visibility = View.GONE
            view?.findViewById<View>(R.id.iv_frc_ride_halo)?.visibility = View.GONE
            true
        } else {
            false
        }
    }

    /**
     * Empty hook. onDestinationGeoFenceBreached also forwards here.
     */
    open fun onStopGeoFenceBreached(stopGeoFenceBreached: Long) {}

    /**
     * Routes clicks by view id and ignores ids not listed. The cancel-ride control pings the
     * no-show manager, which does nothing when there is none.
     */
    open fun handleControlClick(v: View) {
        when (v.id) {
            R.id.tv_frc_left_control_add_dest -> onAddDestination()
            R.id.fl_frc_ride_btn -> onRideButtonClicked()
            R.id.tv_frc_left_control_navigate -> onNavigate()
            R.id.rl_rciniaml_no_show -> performNoShowClick()
            R.id.rl_rciniaml_cancel_ride -> noShowManager?.onPingClicked()
            R.id.rl_rciniaml_add_stop -> onAddStop()
            R.id.rl_rciniaml_cancel_stop -> onCancelStop()
            R.id.fl_frc_ride_collapse -> toggleCollapse()
        }
    }

    /**
     * The halo is stopped first, whatever the status or listener. Then: Confirmed and not boarded
     * reports arrival and sends distance analytics. Confirmed and boarded notifies a press.
     * Waiting notifies a press before the ride ends and runs the drive action after. Driving runs
     * the drive action. Any other status, or no order or listener, does nothing more.
     */
    fun handleRideButtonPress() {
        val clickedOnArrivedStage = stopHaloAnimation()

        order?.let {
            rideControlListener?.let { listener ->
                when (it.status) {
                    Order.OrderStatus.Confirmed -> {
                        if (!boarded) {
                            listener.onArrivedClicked()
                            // The flag records whether this arrival tap happened during the halo,
                            // which sendDistanceUpdate reports.
                            sendDistanceUpdate(clickedOnArrivedStage, order)
                        } else {
                            notifyRideButtonPressed()
                        }
                    }

                    Order.OrderStatus.Waiting -> {
                        if (!rideEnded) {
                            notifyRideButtonPressed()
                        } else {
                            onDriveAction()
                        }
                    }

                    Order.OrderStatus.Driving -> onDriveAction()
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * The arrived text is set only before boarding and only when the waiting spinner exists and is
     * GONE. A visible spinner, or a missing one (a null visibility does not equal GONE), leaves
     * the text as it is.
     */
    open fun showArrivedStage() {
        order?.let { order ->
            updateRideControls(order)
            // show captain is waiting view only if we haven't already entered to a state where passenger is already on the vehicle
            if (!boarded && view?.findViewById<ProgressBar>(R.id.iv_frc_waiting)?.visibility == View.GONE) {
                setRideButtonText(getString(R.string.arrived_button))
            }
        }
    }

    /**
     * Open so subclasses can add work around the listener call.
     */
    open fun notifyRideButtonPressed() {
        rideControlListener?.onRideButtonPressed()
    }

    /**
     * bind order object
     */
    override fun bindOrder(order: Order) {
        // The order is stored before the hooks run so onOrderUpdated and the refresh see it. The
        // refresh only happens when the fragment is added. Otherwise onResume's isRideActive call
        // performs it later.
        this.order = order
        onOrderUpdated(order)
        isRideActive()
    }

    /**
     * Empty hook, called on every bindOrder before the controls refresh.
     */
    open fun onOrderUpdated(order: Order) {}

    /**
     * sends distance change event to external classes.
     *
     * @param distance current distance to final destination
     */
    open fun updateDistance(distance: CalculatedDistance) {
        // The distance is truncated to an Int for the listener. A NEARBY level in the Confirmed
        // stage before boarding starts the halo, and later nearby updates are absorbed by the
        // once-only check in startHaloAnimation.
        lastDistance = distance
        rideControlListener?.onDistanceChanged(distance.distance.toInt())

        if (isWithinNearbyRange(distance)) {
            startHaloAnimation()
        }
    }

    /**
     * Creates the halo animator once
     */
    fun startHaloAnimation() {
        // The halo starts at once, without the expand animation that startHaloAnimationWith plays
        // when collapsed. The prompt sounds only on the call that creates it.
        if (currentAnimator == null) {
            currentAnimator = createHaloAnimator(haloColor).apply { start() }
            soundEffects.playArrivalPrompt()
        }
    }

    fun isWithinNearbyRange(distance: CalculatedDistance): Boolean {
        // The level is compared as the raw value of DistanceLevel.NEARBY.
        return isConfirmedStage() && distance.level == DistanceLevel.NEARBY.value
    }

    fun isConfirmedStage(): Boolean {
        // False when there is no order, as well as after boarding.
        return order?.status == Order.OrderStatus.Confirmed && !boarded
    }

    /**
     * Show only left control with ride flow text
     */
    open fun completeRideStage() {
        // No-show timers and listeners are released before the payment stage replaces the
        // controls.
        cancelNoShow()
        onPaymentRequested()
    }

    /**
     * Confirmed shows the arrived stage, Waiting the post-arrived stage and Driving the completion
     * stage. Other statuses, or no order, change nothing.
     */
    fun updateRideButtonForStatus() {
        order?.let { order ->
            when (order.status) {
                Order.OrderStatus.Confirmed -> {
                    showArrivedStage()
                }
                Order.OrderStatus.Waiting -> showPostArrivedStage()
                Order.OrderStatus.Driving -> completeRideStage()
                else -> {
                }
            }
        }
    }

    fun createExpandAnimator(): Animator {
        // The ride button is made visible at alpha 0 so the 200 ms fade-in below starts from
        // transparent.
        view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn)?.apply {
            setVisibility(View.VISIBLE)
            alpha = 0f
        }
        // The stretch factor at the overshoot. For example, overExtendHeight 20 and bgHeight 200
        // give 1.1. With bgHeight still 0 before loadDimensions, the float division gives an
        // infinite scale.
        val overExtendScale = overExtendHeight.toFloat() / bgHeight + 1
        val transTo = bgHeight - collapseHeight
        val scalePart = PropertyValuesHolder.ofFloat(View.SCALE_Y, overExtendScale)
        val transPart = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, transTo.toFloat(), 0f)
        // The collapse handle and the ride button move up past rest to -overExtendHeight, while
        // the background only returns to 0 and stretches instead.
        val transPartOver = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, transTo.toFloat(), -overExtendHeight.toFloat())

        // ride button (background) animation
        val animatorBg = ObjectAnimator.ofPropertyValuesHolder(
                view?.findViewById<View>(R.id.v_frc_button_background), scalePart, transPart).apply { duration = 300 }
        // collapse frame animation
        val animator =
                ObjectAnimator.ofPropertyValuesHolder(view?.findViewById<FrameLayout>(R.id.fl_frc_ride_collapse), transPartOver)
                        .apply { duration = 300 }
        // collapse arrow animation
        val rotatePart = PropertyValuesHolder.ofFloat(View.ROTATION, 180f)
        // A 180 degree turn flips the arrow, and translation 0 brings it down from arrowTransY.
        val arrowTransP = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f)
        val arrowAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view?.findViewById<ImageView>(R.id.im_frc_ride_collapse_arrow), rotatePart, arrowTransP).apply { duration = 300 }
        // ride button animation
        val animatorRideFrame =
                ObjectAnimator.ofPropertyValuesHolder(view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn), transPartOver)
                        .apply { duration = 300 }
        val animatorRideFrameAlpha = ObjectAnimator.ofFloat(view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn), View.ALPHA, 1f)
                .apply { duration = 200 }

        val firstPart = AnimatorSet().apply {
            playTogether(animatorBg, animator, animatorRideFrame, animatorRideFrameAlpha, arrowAnimator)
            interpolator = AccelerateDecelerateInterpolator()
        }
        // The overshoot runs first, then createRestoreAnimator settles the views back at rest.
        return AnimatorSet().apply {
            playSequentially(firstPart, createRestoreAnimator())
        }
    }

    /**
     * Create animator to restore ride button to previous state
     */
    fun createRestoreAnimator(): Animator {
        // Single-value holders start from wherever the overshoot left each view. The set's 100 ms
        // duration overrides the children's defaults.
        val transPart = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f)
        val scalePart = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f)
        val scaleAnimator =
                ObjectAnimator.ofPropertyValuesHolder(view?.findViewById<View>(R.id.v_frc_button_background), scalePart)
        val transAnimator1 =
                ObjectAnimator.ofPropertyValuesHolder(view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn), transPart)
        val transAnimator2 =
                ObjectAnimator.ofPropertyValuesHolder(view?.findViewById<FrameLayout>(R.id.fl_frc_ride_collapse), transPart)
        return AnimatorSet().apply {
            playTogether(scaleAnimator, transAnimator2, transAnimator1)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 100
        }
    }


    /**
     * The info view always gets the current order. Outside the post-arrived stage (which is never,
     * unless overridden) a no-show manager is built from the listener's active ride status, and
     * nothing is built when that status is null. Then, unless the ride has ended, showCancelDialog
     * marks the passenger boarded, sets the on-board text and starts the freeze.
     */
    open fun showPostArrivedStage() {
        order?.let { order ->
            view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.order = order

            if (!isPostArrivedStage()) {
                rideControlListener?.activeRideStatus?.let { rideStatus ->
                    createNoShowManager(order.cancellation, rideStatus.arrivalTime,
                        rideStatus.lastPositionTime, order.id, rideStatus)
                }
            } else {
                refreshArrivedInfo()

            }
            if (!rideEnded) {
                showCancelDialog()
            }
        }
    }

    /**
     * Nothing happens without a cancellation policy or without the listener's queue handler. A
     * second call only reschedules the existing manager's timers and ignores the new arguments.
     */
    fun createNoShowManager(cancellation: Cancellation?, arrivalTimeSec: Long, willArrivalTimeSec: Long, orderId: Int,
                            rideStatus: RideStatus) {
        if (cancellation != null) {
            rideControlListener?.queueActionHandler?.let { pingTimer ->
                val manager = noShowManager
                if (manager != null) {
                    AppLogger.info("NoShowManager already created. Scheduling NoShowManager")
                    manager.updateTimers()
                } else {
                    noShowManager = NoShowManager(this, pingTimer, cancellation, arrivalTimeSec, willArrivalTimeSec,
                        orderId, mediaRepository.getText(MediaTexts.ReminderWasSent), rideStatus, analyticsTracker)
                }
            }
        }
    }

    /**
     * Open hook that chooses between building a no-show manager and refreshing the arrived info in
     * showPostArrivedStage.
     */
    open fun isPostArrivedStage(): Boolean = false

    /**
     * Empty hook, run last in onViewCreated, after the post-arrived view is wired.
     */
    open fun onRideViewReady() {}

    /**
     * Nothing is drawn when the fragment has no context.
     */
    fun setRideFlowImage(@DrawableRes rideFlowImage: Int) {
        context?.apply {
            view?.findViewById<ImageView>(R.id.iv_frc_ride_ride_btn)
                ?.setImageDrawable(ContextColors.getDrawable(this, rideFlowImage))
        }
    }

    fun setRideButtonText(rideText: String) {
        view?.findViewById<TextView>(R.id.frc_tv_ride_btn)?.text = rideText
    }

    /**
     * The handle fades out over 200 ms but stays VISIBLE and disabled. The mode is recorded at
     * once, not when the fade ends, and stays unchanged when the handle view is missing.
     */
    fun collapseButton(mode: Int) {
        view?.findViewById<FrameLayout>(R.id.fl_frc_ride_collapse)?.run {
            isEnabled = false
            animate().alpha(0f).setDuration(200)
            collapseMode = mode
        }
    }

    /**
     * Snaps to the collapsed layout without animation: the background shifts down by bgHeight
     * minus collapseHeight, the halo is hidden, the ride button becomes invisible, and the handle
     * is re-enabled and wired to onClick, which toggleCollapse needs.
     */
    open fun resetCollapseButton() {
        collapseMode = COLLAPSE_MODE_COLLAPSED
        val transTo = bgHeight - collapseHeight
        view?.findViewById<View>(R.id.v_frc_button_background)?.apply {
            translationY = transTo.toFloat()
            scaleY = 1F
        }
        view?.findViewById<View>(R.id.iv_frc_ride_halo)?.visibility = View.GONE
        view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn)?.visibility = View.INVISIBLE

        view?.findViewById<FrameLayout>(R.id.fl_frc_ride_collapse)?.run {
            isEnabled = true
            visibility = View.VISIBLE
            alpha = 1f
            translationY = transTo.toFloat()
            setOnClickListener(this@BaseTripControlsFragment)
        }
        view?.findViewById<ImageView>(R.id.im_frc_ride_collapse_arrow)?.run {
            rotation = 0f
            translationY = arrowTransY.toFloat()
        }

        resetStateVisuals()
    }

    fun resetStateVisuals() {
    }

    /**
     * getDimension gives pixels as a float, truncated here toward zero. The arrow offset is
     * negated so it moves upward on screen.
     */
    fun loadDimensions() {
        resources.also {
            bgHeight = it.getDimension(R.dimen.ride_controls_bg_height).toInt()
            overExtendHeight = it.getDimension(R.dimen.arrive_button_over_extend_height).toInt()
            haloWidth = it.getDimension(R.dimen.arrive_button_halo_width).toInt()
            collapseHeight = it.getDimension(R.dimen.arrive_button_collapse_height).toInt()
            arrowTransY = -it.getDimension(R.dimen.arrive_button_arrow_trans_y).toInt()
        }
    }

    /**
     * Empty hook, run first in onViewCreated.
     */
    open fun onRootViewCreated(root: View) {}

    /**
     * Runs only while the waiting spinner exists and is GONE, so it waits while onRideStopped is
     * showing the spinner. A server-priced order shows the complete text and any other shows the
     * ended text. The left controls are then rebuilt and the post-arrived info is hidden.
     */
    override fun onPaymentRequested() {
        order?.let { order ->
            view?.findViewById<ProgressBar>(R.id.iv_frc_waiting)?.takeIf { it.visibility == View.GONE }?.let {
                rideEnded = true
                setRideButtonText(getString(
                        if (order.priceOrigin == Order.PriceOrigin.Server) R.string.complete_ride_button else R.string.ride_ended_button))
                view?.findViewById<TextView>(R.id.frc_tv_ride_btn)?.clearAnimation()
                updateRideControls(order)
                updateRideControlsForStatus()
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.hide()
            }
        }
    }

    /**
     * Reverses onRideStopped: the spinner goes away and the button label returns.
     */
    override fun onTripDetailsRequested() {
        view?.findViewById<ProgressBar>(R.id.iv_frc_waiting)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.frc_tv_ride_btn)?.visibility = View.VISIBLE
    }

    override fun getRideDuration(): Long = 0L


    /**
     * Tool tips and animations are cleaned only while the root view still exists at detach time.
     */
    override fun onDetach() {
        view?.run {
            removeToolTips()
            clearAnimations()
        }
        super.onDetach()
    }

    /**
     * Only the first child of the left container is checked, and its animation is cleared only
     * when it is the add-destination spinner and has an animation.
     */
    fun clearAnimations() {
        detachSplashListener()
        clearNoShowAnimationListener()
        view?.findViewById<TextView>(R.id.frc_tv_ride_btn)?.clearAnimation()
        view?.findViewById<FrameLayout>(R.id.rl_left_controls_container)?.run {
            if (childCount > 0) {
                getChildAt(0)?.let { v ->
                    if (v.id == R.id.ll_frc_left_control_add_destination_spinner && v.animation != null) {
                        v.clearAnimation()
                    }
                }
            }
        }
    }

    /**
     * Stops a splash animation from reaching onAnimationFinished after the controls are gone.
     */
    fun detachSplashListener() {
        view?.findViewById<SplashAnimView>(R.id.spa_frc_no_show)?.setOnAnimationListener(null)
    }

    /**
     * The manager is released and its tool tips removed, but unlike cancelNoShow the field keeps
     * its reference. The destination and add-stop tool tips are removed even when there is no
     * manager.
     */
    private fun removeToolTips() {
        rideControlListener?.toolTipManager?.let {
            noShowManager?.let { manager ->
                manager.release()
                it.removeToolTip(NO_SHOW, CANCEL_PING)
            }
            it.removeToolTip(ADD_STOP_BUTTON_MAP_KEY, TOOL_TIP_ADD_STOP, DESTINATION, ADD_DEST_BUTTON)
        }
    }

    /**
     * Empty hook, run by onPaymentRequested after the left controls are rebuilt.
     */
    override fun updateRideControlsForStatus() {}

    /**
     * Shows the add destination button
     */
    fun showAddDestButton() {
        // Returns early when the button is already shown. hideRideControls empties the left
        // container and clears addingDestination before the button is inflated. The tool tip is
        // queued only while the panel is visible.
        if (view?.findViewById<TextView>(R.id.tv_frc_left_control_add_dest) != null) {
            // Button is already shown
            return
        }
        hideRideControls()
        inflateControl(view?.findViewById(R.id.rl_left_controls_container), R.layout.left_control_in_ride_add_dest_button,
            R.id.tv_frc_left_control_add_dest)
        if (isRideControlVisible) {
            rideControlListener?.toolTipManager?.let {
                it.addToolTip(ADD_DEST_BUTTON)
                it.startToolTips()
            }
        }
    }


    /**
     * Confirmed adds the navigate control once, when pickup navigation is allowed. Waiting empties
     * the left controls. Driving shows the add-destination button when a destination can be added
     * and none is being added. Once a destination exists, it shows navigate when allowed,
     * otherwise it drops the add-destination state. Other statuses are untouched.
     */
    fun updateRideControls(order: Order) {
        when (order.status) {
            Order.OrderStatus.Confirmed -> {
                if (externalNavEnabled && externalNavPickupEnabled &&
                    view?.findViewById<TextView>(R.id.tv_frc_left_control_navigate) == null) {
                    inflateControl(
                        view?.findViewById(R.id.rl_left_controls_container),
                        R.layout.left_control_in_ride_navigate,
                        R.id.tv_frc_left_control_navigate
                    )
                    setNavigateDrawables()
                }
            }
            Order.OrderStatus.Waiting -> {
                view?.findViewById<FrameLayout>(R.id.rl_left_controls_container)?.removeAllViews()
            }
            Order.OrderStatus.Driving -> {
                if (order.isDestinationEditable && order.destinationLocation == null && !addingDestination) {
                    if (view?.findViewById<TextView>(R.id.tv_frc_left_control_add_dest) == null) {
                        showAddDestButton()
                        // Returns here so the destination branch below does not replace the button
                        // just added.
                        return
                    }
                }
                if (order.destinationLocation != null) {
                    if (externalNavEnabled && externalNavDestinationEnabled) {
                        // inflateControl skips the inflation when the navigate control already
                        // exists, but the icon is still refreshed.
                        inflateControl(
                            view?.findViewById(R.id.rl_left_controls_container),
                            R.layout.left_control_in_ride_navigate,
                            R.id.tv_frc_left_control_navigate
                        )
                        setNavigateDrawables()
                    } else if (addingDestination || view?.findViewById<TextView>(R.id.tv_frc_left_control_add_dest) != null) {
                        addingDestination = false
                        view?.findViewById<FrameLayout>(R.id.rl_left_controls_container)?.removeAllViews()
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Shows "No Show" panel
     */
    fun scheduleNoShowControls() {
        // Posted to the UI thread and skipped when the view is gone by then. The right container
        // is replaced only when the no-show control is not already there. The tool tip stays
        // hidden while the order details are shown.
        runOnUiThread {
            inflateControl(view?.findViewById(R.id.rl_right_controls_container), R.layout.right_control_in_ride_no_show,
                R.id.rl_rciniaml_no_show) {
                it.findViewById<TextView>(R.id.tv_frc_right_control_text)?.text = mediaRepository.getText(MediaTexts.PassengerIsLate)
            }
            if (!isOrderDetailsShown()) {
                rideControlListener?.toolTipManager?.run {
                    addToolTip(NO_SHOW)
                    startToolTips()
                }
            }
        }
    }

    /**
     * Sends the calculated distance to the ride event tracker
     */
    fun sendDistanceUpdate(isClickedOnArrivedStage: Boolean, order: Order?) {
        // Both distances are sent as strings. The third flag is true only for a tap outside the
        // halo stage at the CLOSE level. Nothing is sent before a first distance.
        lastDistance?.let { distance ->
            rideEventTracker.trackArrived(
                distance.distance.toString(), distance.airDistance.toString(),
                !isClickedOnArrivedStage && distance.level == DistanceLevel.CLOSE.value,
                    isClickedOnArrivedStage, order)
        }
    }

    /**
     * Null views are ignored. The click is logged by resource entry name when a context exists and
     * by numeric id otherwise. Double clicks are then dropped, and clicks are refused while no
     * listener is attached.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }

        context?.run {
            AppLogger.debug("onClick, id={}", resources.getResourceEntryName(v.id))
        } ?: run {
            AppLogger.infoFormat("onClick, id={}", v.id)
        }

        if (isDoubleClick()) {
            return
        }

        val rideControlListener = rideControlListener
        if (rideControlListener == null) {
            AppLogger.warn("onClick -  exit no listener")
            return
        }
        handleControlClick(v)
    }

    /**
     * With a direct route intent, it is started when some app can resolve it, else the no-app
     * dialog shows; openUrl with the saved app runs in both cases. Without one, a chooser lists
     * the route intents, an empty list shows the no-app dialog, and a null list does nothing.
     */
    fun navigateExternal(externalNavigationInfo: ExternalNavigationData) {
        val routeIntent = navigationHelper.buildRouteIntent(
            externalNavigationInfo.coordinate.latitude, externalNavigationInfo.coordinate.longitude)
        if (routeIntent != null) {
            activity?.let { activity ->
                if (routeIntent.resolveActivity(activity.packageManager) != null) {
                    startActivity(routeIntent)
                } else {
                    showNoNavigationApp()
                }
                navigationHelper.openUrl(
                    activity, navigationHelper.loadSelectedApp(context).appKey, externalNavigationInfo.coordinateName)
            }
        } else {
            val routeIntents = navigationHelper.getRouteIntents(externalNavigationInfo.coordinate.latitude,
                externalNavigationInfo.coordinate.longitude, context)
            routeIntents?.run {
                if (size > 0) {
                    showNavigationChooser(routeIntents, externalNavigationInfo.coordinateName)
                } else {
                    showNoNavigationApp()
                }
            }
        }
    }

    /**
     * freezeStartTimestamp is 0 before the first freeze, -1 once it is over, and otherwise the
     * start time in ms. The ride button stays disabled until 2000 ms after the first call. For
     * example, a call again 500 ms later, as after recreation, disables it for the remaining 1500
     * ms.
     */
    fun freezeOnBoard() {
        val freezeDuration = 2000

        when (freezeStartTimestamp) {
            -1L -> {
                // Freeze has finished, don't freeze button
                AppLogger.info("Freeze on board has already finished")
                return
            }

            0L -> // Freeze has not started yet, initialize timer
                freezeStartTimestamp = System.currentTimeMillis()
        }

        // Calculate the time left freeze button
        val timeFrozen = System.currentTimeMillis() - freezeStartTimestamp
        val freezeLeft = freezeDuration - timeFrozen

        if (freezeLeft > 0) {
            AppLogger.infoFormat("Freeze on board for: {} millis", freezeLeft)
            view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn)?.isEnabled = false

            // Earlier pending un-freeze callbacks are dropped so only one re-enables the button.
            uiHandler.removeCallbacksAndMessages(null)
            uiHandler.postDelayed({
                AppLogger.info("Un Freeze on board")
                freezeStartTimestamp = -1
                view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn)?.isEnabled = true
            }, freezeLeft)
        } else {
            // Freeze has finished
            freezeStartTimestamp = -1
            view?.findViewById<FrameLayout>(R.id.fl_frc_ride_btn)?.isEnabled = true
        }
    }

    /**
     * Show the navigation apps chooser
     */
    fun showNavigationChooser(intentList: ArrayList<Intent>, navigationTo: String) {
        val fragmentManager = childFragmentManager
        // Looking up the tag in the child fragment manager keeps a second chooser from opening on
        // repeated taps.
        val oldNavigationChooserDialog = fragmentManager.findFragmentByTag(AppChooserDialogFragment.TAG)
        if (oldNavigationChooserDialog == null) {
            val navigationChooser = AppChooserDialogFragment.newInstance(intentList, navigationTo)
            navigationChooser.show(fragmentManager, AppChooserDialogFragment.TAG)
        }
    }

    fun showNoNavigationApp() {
        // Informational only: no request code, so OK leads to no handler.
        showDbxDialog(DBXDialogItem.Builder().setMessage(getString(R.string.no_navigation_app))
                .setPositiveText(getString(R.string.global_ok))
                .setCancelable(true).setStyle(DBXDialogItem.DialogStyle.InfoDialog).build())
    }

    open fun showStopNotInRadius() {
        // Open so subclasses can show a different message.
        showDbxDialog(DBXDialogItem.Builder().setMessage(getString(R.string.stop_dialog_not_in_planned_radius))
                .setPositiveText(getString(R.string.global_ok))
                .setCancelable(true).setStyle(DBXDialogItem.DialogStyle.InfoDialog).build())
    }

    /**
     * The left controls are emptied on pause. onResume's isRideActive refresh rebuilds them
     * through the stage methods.
     */
    override fun onPause() {
        super.onPause()
        isRideControlVisible = false
        view?.findViewById<FrameLayout>(R.id.rl_left_controls_container)?.removeAllViews()
    }

    /**
     * While visible in the Driving status, onDriving runs. In every other case the add-stop and
     * add-destination tool tips are removed. Nothing happens without an order.
     */
    override fun setPanelVisible(isVisible: Boolean) {
        this.isRideControlVisible = isVisible
        AppLogger.infoFormat("setIsRideControlFragmentVisible, {}", isVisible)
        order?.let {
            if (isRideControlVisible && it.status == Order.OrderStatus.Driving) {
                onDriving()
            } else {
                rideControlListener?.toolTipManager?.run {
                    removeToolTip(ADD_STOP_BUTTON_MAP_KEY, ADD_DEST_BUTTON, TOOL_TIP_ADD_STOP)
                }
            }
        }
    }

    /**
     * Empty hook for the Driving status once the panel becomes visible.
     */
    open fun onDriving() {}

    /**
     * Shows the passenger is late waiting control.
     */
    override fun showPingDialog() {
        // Skipped under scrub anticipation, where the post-arrived info view shows this state.
        // Passing id 0 means no click listener is attached, since only positive ids get one.
        if (isScrubAnticipated()) {
            return
        }
        inflateControl(view?.findViewById(R.id.rl_right_controls_container), R.layout.right_control_in_ride_no_show_waiting,
            0) {
            it.findViewById<TextView>(R.id.tv_frc_right_control_text)?.text = mediaRepository.getText(MediaTexts.PassengerIsLate)
        }
    }

    /**
     * Asks the driver to confirm the ride cancellation.
     */
    override fun hidePingDialog() {
        // A positive answer comes back as CANCEL_RIDE_DIALOG, which onDialogPositiveClick turns
        // into the manager's no-show flow.
        showDbxDialog(DBXDialogItem.Builder().setMessage(mediaRepository.getText(MediaTexts.AreYouSure))
                .setPositiveText(mediaRepository.getText(MediaTexts.CancelRide))
                .setNegativeText(mediaRepository.getText(MediaTexts.KeepRide)).setCancelable(true)
                .setRequestCode(CANCEL_RIDE_DIALOG).setStyle(DBXDialogItem.DialogStyle.InfoDialog).build())
    }

    /**
     * Id 0 again, so this control gets no click listener.
     */
    fun showNoShowCancelWaiting() {
        inflateControl(view?.findViewById(R.id.rl_right_controls_container),
            R.layout.right_control_in_ride_no_show_cancel_waiting, 0) {
            it.findViewById<TextView>(R.id.tv_frc_right_control_text)?.text = mediaRepository.getText(MediaTexts.CancelRideButton)
        }
    }

    /**
     * Cancel NoShow
     */
    fun cancelNoShow() {
        // Releases the manager, removes its two tool tips and forgets it. The timer view listener
        // is cleared even when there was no manager.
        noShowManager?.let {
            it.release()
            rideControlListener?.toolTipManager?.removeToolTip(NO_SHOW, CANCEL_PING)
            noShowManager = null
        }
        clearNoShowAnimationListener()
    }

    fun clearNoShowAnimationListener() {
        // Stops the timer view from calling onTimerAnimationFinished after the no-show flow is
        // dropped.
        if (view != null) {
            view?.findViewById<DrawableWithTimerView>(R.id.dwtv_frc_right_control_image)?.setOnAnimationListener(null)
        }
    }

    /**
     * Only acts under scrub anticipation, posted to the UI thread.
     */
    override fun setBeRightThere(passengerIsComingWithinPingTimer: Boolean) {
        if (isScrubAnticipated()) {
            runOnUiThread { updatePassengerComingState(passengerIsComingWithinPingTimer) }
        }
    }

    /**
     * The info view is reset first so only one of the two states shows.
     */
    fun updatePassengerComingState(passengerIsComingWithinPingTimer: Boolean) {
        view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.let {
            it.resetInfo()
            if (passengerIsComingWithinPingTimer) {
                it.showPassengerIsArriving()
            } else {
                it.showArrivedPassengerStatus()
            }
        }
    }

    /**
     * Under scrub anticipation, the info view shows that a reminder was sent. Otherwise the
     * countdown control is shown.
     */
    override fun showCancelCountdown(timerTimeLeft: Long, timerTimeTotal: Long) {
        runOnUiThread {
            if (isScrubAnticipated()) {
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showReminderSent()
            } else {
                showCancelTimerControl(timerTimeLeft, timerTimeTotal)
            }
        }
    }

    /**
     * Posted again to the UI thread. Only a fresh inflation starts the timer, sets this fragment
     * as its listener and disables the controls until onTimerAnimationFinished. Later calls, with
     * the timer already present, only queue the tool tip.
     */
    fun showCancelTimerControl(timerTimeLeft: Long, timerTimeTotal: Long) {
        runOnUiThread {
            val inflatedView = if (view?.findViewById<DrawableWithTimerView>(R.id.dwtv_frc_right_control_image) == null) {
                inflateControl(view?.findViewById(R.id.rl_right_controls_container),
                    R.layout.right_control_in_ride_no_show_cancel_timer, 0)
            } else {
                null
            }
            if (!isOrderDetailsShown()) {
                rideControlListener?.toolTipManager?.run {
                    addToolTip(CANCEL_PING)
                    startToolTips()
                }
            }
            if (inflatedView != null) {
                // The inflated container is expected to hold the timer view. The label is looked
                // up inside the timer view itself.
                view?.findViewById<DrawableWithTimerView>(R.id.dwtv_frc_right_control_image)?.let { timerView ->
                    timerView.findViewById<TextView>(R.id.tv_frc_right_control_text)?.text =
                        mediaRepository.getText(MediaTexts.CancelRideButton)
                    view?.findViewById<DrawableWithTimerView>(R.id.dwtv_frc_right_control_image)?.let {
                        it.startTimer(timerTimeLeft, timerTimeTotal)
                        it.setOnAnimationListener(this@BaseTripControlsFragment)
                    }
                    // inflatedView is the right container returned by inflateControl, so the whole
                    // container is disabled, not just the new layout.
                    inflatedView.isEnabled = false
                    inflatedView.isClickable = false
                    inflatedView.findViewById<RelativeLayout>(R.id.rl_rciniaml_cancel_ride)?.let {
                        it.isEnabled = false
                        it.isClickable = false
                    }
                }
            }
        }
    }

    /**
     * The listener attached here sends the next tap through onClick and handleControlClick to the
     * manager's ping. The timer listener is then cleared so it does not fire again.
     */
    override fun onTimerAnimationFinished() {
        // Enable the cancel ride button once the timer has finished
        view?.let { root ->
            root.findViewById<RelativeLayout>(R.id.rl_rciniaml_cancel_ride)?.let { cancelView ->
                root.findViewById<TextView>(R.id.tv_frc_right_control_text)?.text =
                    mediaRepository.getText(MediaTexts.CancelRideButton)
                cancelView.isEnabled = true
                cancelView.isClickable = true
                cancelView.setOnClickListener(this)
            }
        }
        clearNoShowAnimationListener()
    }

    /**
     * Fired by the splash view that performNoShowClick starts. The ping is sent only while the
     * view exists, and the listener is detached so it fires once.
     */
    override fun onAnimationFinished() {
        view?.let {
            // Only while the view still exists
            noShowManager?.onPingSent()
        }
        detachSplashListener()
    }

    /**
     * With showDialogIfNeeded false nothing is shown. A null message still builds the dialog.
     */
    override fun showCancelTimer(messageString: String?, showDialogIfNeeded: Boolean) {
        runOnUiThread {
            if (isScrubAnticipated() && showDialogIfNeeded) {
                // display reminder sent UI for scrub
                AppLogger.info("scrub Reminder sent to passenger")
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showReminderSent()
            } else if (showDialogIfNeeded) {
                showDbxDialog(DBXDialogItem.Builder().setMessage(messageString).setPositiveText(getString(R.string.global_ok))
                        .setCancelable(true).setStyle(DBXDialogItem.DialogStyle.InfoDialog).build())
            }
        }
    }

    /**
     * Despite the name no dialog opens. Within an order it marks the passenger boarded, sets the
     * on-board text, rebuilds the left controls, starts or resumes the freeze and hides the next
     * stop view.
     */
    override fun showCancelDialog() {
        order?.let { order ->
            boarded = true
            setRideButtonText(getString(R.string.onboard_button))
            updateRideControls(order)
            freezeOnBoard()
            view?.findViewById<NextStopPointView>(R.id.nextStopPointView)?.hide()
        }
    }

    /**
     * The no-show cancellation request is running: the cancel control is disabled so it cannot be
     * sent twice. showError hides the controls if the request fails.
     */
    override fun showLoading() {
        runOnUiThread {
            // The control stays disabled until showError hides the container or a new control
            // replaces it.
            view?.findViewById<RelativeLayout>(R.id.rl_rciniaml_cancel_ride)?.let {
                it.isEnabled = false
                it.isClickable = false
            }
        }
    }

    override fun showError() {
        runOnUiThread {
            // The right controls are hidden whether or not the dialog can be shown. The dialog
            // appears only while the fragment is visible.
            hideRightControls()
            if (isVisible) {
                showDbxDialog(DBXDialogItem.Builder().setMessage(mediaRepository.getText(MediaTexts.CancelRideNetworkError))
                        .setPositiveText(getString(R.string.global_ok)).setCancelable(true)
                        .setStyle(DBXDialogItem.DialogStyle.InfoDialog).build())
            } else {
                AppLogger.info("Fragment was not visible when try to show error of ride cancellation")
            }
        }
    }

    /**
     * An order without a cancellation policy gets the not-available body. The other body covers
     * orders with one and the case with no order. The category falls back to an empty string. The
     * learn-more button, and with it HELP_CENTER_DIALOG, appears only when the help centre setting
     * is on.
     */
    fun showArrivedPopup() {
        val builder = DBXDialogItem.Builder()
        val category = order?.category ?: ""
        val currentOrder = order
        val body = if (currentOrder != null && currentOrder.cancellation == null) {
            mediaRepository.getFormattedText(MediaTexts.PostArrivedInformationalPopupBodyNotAvailable, category,
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.timeTillCancellation)
        } else {
            mediaRepository.getFormattedText(MediaTexts.PostArrivedInformationalPopupBody, category,
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.timeTillCancellation)
        }
        val okButton = mediaRepository.getFormattedText(MediaTexts.PostArrivedInformationalPopupOkButton, category)
        builder.setTitle(mediaRepository.getFormattedText(MediaTexts.PostArrivedInformationalPopupTitle, category))
        builder.setMessage(body).setPositiveText(okButton)
        builder.setCancelable(true)
        builder.setStyle(DBXDialogItem.DialogStyle.InfoDialog)
        if (DataManager.getInstance().systemSetting.isHelpCenterEnabled) {
            builder.setNegativeText(
                mediaRepository.getFormattedText(MediaTexts.PostArrivedInformationalPopupLearnMoreButton, category))
                .setRequestCode(HELP_CENTER_DIALOG)
        }
        showDbxDialog(builder.build())
    }

    /**
     * 0 means no tool tip, matching the value setEnabledStopsViewAndTooltip returns when none
     * applies. The add-stop key also queues the destination tool tip.
     */
    fun showToolTipForKey(toolTipMapKey: Int) {
        rideControlListener?.toolTipManager?.run {
            if (toolTipMapKey != 0) {
                addToolTip(toolTipMapKey)
                if (toolTipMapKey == TOOL_TIP_ADD_STOP) {
                    addToolTip(DESTINATION)
                }
                startToolTips()
            }
        }
    }

    /**
     * Whether the navigate app icon goes at the end of the navigate label rather than above it,
     * when there is room beside the label.
     */
    open val navigateIconAtEnd: Boolean = true

    /** Tablets have room beside the navigate label for the app icon. */
    private val hasSpaceForSideIcon: Boolean
        get() = resources.getBoolean(R.bool.is_tablet)

    /**
     * Load Map Image to Navigate Button
     */
    fun setNavigateDrawables() {
        // Icon 0 leaves that side empty. With both flags true the app icon goes after the label,
        // otherwise above it. Nothing changes without an activity or the navigate view.
        activity?.let { activity ->
            val icon = navigationHelper.getNavigateButtonIcon(activity)
            view?.findViewById<TextView>(R.id.tv_frc_left_control_navigate)?.let { textView ->
                if (navigateIconAtEnd && hasSpaceForSideIcon) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
                }
            }
        }
    }

    /**
     * Returns the add-stop tool tip key only when the add-stop image exists and the panel is
     * visible, else 0. The image is switched to the enabled icon whenever it exists.
     */
    fun setEnabledStopsViewAndTooltip(): Int {
        AppLogger.info("setEnabledStopsViewAndTooltip, add ADD_STOP_BUTTON_MAP_KEY")
        var toolTipMapKey = 0
        view?.findViewById<ImageView>(R.id.iv_frc_right_control_add_stop_image)?.let { imageView ->
            imageView.setImageResource(R.drawable.ic_addstop)
            if (isRideControlVisible) {
                toolTipMapKey = ADD_STOP_BUTTON_MAP_KEY
            }
        }

        return toolTipMapKey
    }

    /**
     * Destination breaches are handled by the same hook as stop breaches.
     */
    fun onDestinationGeoFenceBreached(stopGeoFenceBreached: Long) {
        onStopGeoFenceBreached(stopGeoFenceBreached)
    }

    fun showCancelStopControls() {
        // Not re-inflated when the cancel-stop control is already present.
        inflateControl(view?.findViewById(R.id.rl_right_controls_container), R.layout.right_control_in_ride_cancel_stop,
            R.id.rl_rciniaml_cancel_stop)
    }


    /**
     * Returns null when the panel is null, the root view is gone, or a view with idToPerformClick
     * already exists; in that last case the panel is only made visible. Otherwise the panel is
     * emptied and the layout attached. With attachToRoot true, inflate returns the panel itself,
     * so runOnView and the result get the container. Only a positive id found in it gets this
     * fragment as its click listener.
     */
    fun inflateControl(controlPanel: ViewGroup?, @LayoutRes viewToInflate: Int, @IdRes idToPerformClick: Int, runOnView: (v: View) -> Unit = {}): View? {
        return if (controlPanel != null) {
            var inflatedView: View? = null
            controlPanel.visibility = View.VISIBLE

            val rootView = view
            if (rootView != null && rootView.findViewById<View>(idToPerformClick) == null) {
                controlPanel.removeAllViews()
                inflatedView = LayoutInflater.from(context).inflate(viewToInflate, controlPanel, true).also {
                    if (0 < idToPerformClick && it.findViewById<View>(idToPerformClick) != null) {
                        it.findViewById<View>(idToPerformClick).setOnClickListener(this)
                    }
                    runOnView(it)
                }
            }
            inflatedView
        } else null
    }

    override fun onResume() {
        super.onResume()

        // The listener's value wins over the restored flag and becomes false without a listener.
        addingDestination = rideControlListener?.isAddingDestination ?: false

        isRideControlVisible = true
        // Refreshes the stage controls that onPause removed, then shows the spinner again when a
        // destination is still being added.
        isRideActive()
        if (addingDestination) {
            onRideResumed()
        }
    }

    fun resetStopPointButton() {
        // Same as add mode with no extra view work.
        setStopPointButtonToAddMode()
    }

    /**
     * runOnView runs only when the add-stop control is freshly inflated, not when it already
     * exists.
     */
    fun setStopPointButtonToAddMode(runOnView: (v: View) -> Unit = {}) {
        AppLogger.info("setStopPointButtonToAddMode")
        inflateControl(
                    view?.findViewById(R.id.rl_right_controls_container),
                    R.layout.right_control_in_ride_add_stop,
                R.id.rl_rciniaml_add_stop) { runOnView(it) }
    }

    /**
     * When the add-stop image exists, only its icon changes. Otherwise the add-stop control is
     * inflated and the call repeats 100 ms later, which then finds the image. The retry is skipped
     * when the view is gone.
     */
    fun setStopPointButtonToDisableMode() {
        view?.findViewById<FrameLayout>(R.id.rl_right_controls_container)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.iv_frc_right_control_add_stop_image)?.let {
            it.setImageResource(R.drawable.ic_addstop_disabled)
            return
        }
        setStopPointButtonToAddMode { addStopView ->
            AppLogger.info("setStopPointButtonToDisableMode")
            addStopView.postDelayed({
                if (view != null) {
                    setStopPointButtonToDisableMode()
                }
            }, 100)
        }
    }


    /**
     * A false argument changes nothing. Under scrub anticipation the info view offers cancel now,
     * otherwise the cancel control appears.
     */
    override fun setPingEnabled(isCancelable: Boolean) {
        runOnUiThread {
            if (isCancelable) {
                if (isScrubAnticipated()) {
                    view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showCancelNow()
                } else {
                    showCancelNoShowTimer()
                }
            }
        }
    }

    /**
     * Inflated with the cancel-ride id, so it gets a click listener at once and no timer is
     * started. The block's view is the container, so the container is enabled and made clickable.
     */
    fun showCancelNoShowTimer() {
        inflateControl(view?.findViewById(R.id.rl_right_controls_container),
            R.layout.right_control_in_ride_no_show_cancel_timer, R.id.rl_rciniaml_cancel_ride) {
            it.findViewById<TextView>(R.id.tv_frc_right_control_text)
                ?.text = mediaRepository.getText(MediaTexts.CancelRideButton)
            it.isClickable = true
            it.isEnabled = true
        }
    }

    /**
     * Under scrub anticipation the manager is told a ping went out. Otherwise the no-show control
     * is shown.
     */
    override fun onPingEnabled() {
        if (isScrubAnticipated()) {
            AppLogger.info("scrub onPingEnabled")
            noShowManager?.onPingSent()
        } else {
            scheduleNoShowControls()
        }
    }

    /**
     * The prompt sounds first. Repeat count 1 with REVERSE fades the label to 30% over one second
     * and back over one more, ending fully opaque.
     */
    fun blinkRideButtonText() {
        soundEffects.playArrivalPrompt()
        view?.findViewById<TextView>(R.id.frc_tv_ride_btn)?.let { textView ->
            textView.clearAnimation()
            val animation = AlphaAnimation(1f, 0.3f).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                repeatCount = 1
                repeatMode = Animation.REVERSE
            }
            textView.startAnimation(animation)
        }
    }

    /**
     * A null code is dropped and the base class never sees it. The cancel-ride code is handled
     * only here.
     */
    override fun onDialogPositiveClick(requestCode: Int?) {
        if (requestCode != null) {
            if (requestCode == CANCEL_RIDE_DIALOG) {
                noShowManager?.startNoShowFlow()
            } else {
                super.onDialogPositiveClick(requestCode)
            }
        }
    }

    /**
     * The base class sees every negative click first. Only the help-centre code then opens the
     * help centre with its deep link text.
     */
    override fun onDialogNegativeClick(requestCode: Int?) {
        super.onDialogNegativeClick(requestCode)
        if (requestCode != null) {
            if (requestCode == HELP_CENTER_DIALOG) {
                context?.let {
                    startActivity(HelpCenterActivity.newIntent(it, helpCenterRepository.getText("scrub_deep_link")))
                }
            }
        }
    }

    /**
     * When the spinner already exists, its rotation is reassigned and the method returns.
     * Otherwise the flag is set and the spinner layout replaces the left controls, with id 0 so it
     * takes no clicks.
     */
    override fun onRideResumed() {
        view?.findViewById<FrameLayout>(R.id.rl_left_controls_container)
            ?.findViewById<ImageView>(R.id.iv_frc_left_control_add_destination_spinner)?.let { spinner ->
                val animation = AnimationUtils.loadAnimation(context, R.anim.add_destination_spinner_animation) as RotateAnimation
                spinner.findViewById<ImageView>(R.id.iv_frc_left_control_add_destination_spinner)?.animation = animation
                return
            }
        addingDestination = true
        inflateControl(view?.findViewById(R.id.rl_left_controls_container),
            R.layout.left_control_in_ride_add_destination_spinner, 0)
    }

    /**
     * The visible spinner makes showArrivedStage and onPaymentRequested leave the button text
     * alone until onTripDetailsRequested hides it.
     */
    override fun onRideStopped() {
        view?.findViewById<ProgressBar>(R.id.iv_frc_waiting)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.frc_tv_ride_btn)?.visibility = View.INVISIBLE
    }

    /**
     * With a manager, the event goes to it. Without one, only the post-arrived stage stores the
     * passenger-coming flag for this order and shows the arriving state.
     */
    override fun onNavigationStarted() {
        noShowManager?.run {
            onPassengerIsComing()
        } ?: run {
            if (isPostArrivedStage()) {
                order?.run {
                    PrefsHelper.setPassengerComing(context, id)
                }
                view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.showPassengerIsArriving()
            }
        }
    }

    /**
     * Reset before showing the arrived status so earlier states are cleared.
     */
    fun refreshArrivedInfo() {
        view?.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.apply {
            resetInfo()
            showArrivedStatus()
        }
    }

    /**
     * The add-destination tool tip is removed before the host handles the click.
     */
    fun onAddDestination() {
        rideControlListener?.let {
            it.toolTipManager?.removeToolTip(ADD_DEST_BUTTON)
            it.onAddDestinationClicked()
        }
    }

    /**
     * Shown only while the root view exists, which hosts the custom toast.
     */
    fun showAddStopSuccessToast() {
        view?.run {
            ToastUtils.showCustomToast(
                this,
                R.layout.custom_toast_positive,
                R.id.custom_toast_container,
                getString(R.string.add_stop_success_message),
                true
            )
        }
    }

    /**
     * Clears the flag together with the controls so updateRideControls can offer the
     * add-destination button again.
     */
    override fun hideRideControls() {
        addingDestination = false
        view?.findViewById<FrameLayout>(R.id.rl_left_controls_container)?.removeAllViews()
    }

    /**
     * Activity.runOnUiThread runs the block at once on the UI thread, or posts it otherwise.
     * Either way it is skipped when the fragment has no activity or the view is gone when it runs.
     */
    fun runOnUiThread(block: () -> Unit) {
        activity?.runOnUiThread {
            if (view != null) {
                block()
            }
        }
    }

    /**
     * The listener is set before the click so the splash completion reaches onAnimationFinished.
     * The view is then made unclickable so the no-show can only be triggered once.
     */
    fun performNoShowClick() {
        view?.findViewById<SplashAnimView>(R.id.spa_frc_no_show)?.let {
            it.setOnAnimationListener(this)
            it.performClick()
            it.setOnClickListener(null)
            it.isClickable = false
            it.isEnabled = false
        }
    }

    fun isScrubAnticipated(): Boolean {
        val order = order
        // Orders with multiple rides are excluded even when scrub anticipation is set.
        return order != null && order.isScrubAnticipation && !order.isMultipleRides
    }

    fun isDistanceArrivedEnabled(): Boolean {
        // Only a positive route distance turns on distance listening in onStart.
        return DataManager.getInstance().systemSetting.getRouteDistanceForEnablingArrived(false) > 0
    }

    override fun onChanged(distance: CalculatedDistance) {
        // Each observed distance takes the same path as a direct updateDistance call.
        updateDistance(distance)
    }

    /**
     * Refreshes the controls when the fragment is added and an order is bound
     */
    override fun isRideActive(): Boolean =
        if (isAdded && order != null) {
            // Returns false without refreshing when the fragment is not added or has no order.
            // bindOrder before attachment therefore leaves the refresh to onResume.
            updateRideButtonForStatus()
            true
        } else {
            false
        }

    /**
     * Default handles no event. updateTripState ignores the returned value.
     */
    open fun handleTripEvent(tripEvent: TripEvent?): Boolean = false

    /** The trip, its current stop and its step, as the host last reported them. */
    var trip: Trip? = null
        private set
    var tripStop: TripStop? = null
        private set
    var tripEvent: TripEvent? = null
        private set

    /**
     * The host reports a new step of the trip. The state is kept for the controls and the step is
     * handed to handleTripEvent.
     */
    fun updateTripState(trip: Trip, stop: TripStop?, event: TripEvent) {
        AppLogger.infoFormat("updateTripState, event={}", event)
        this.trip = trip
        this.tripStop = stop
        this.tripEvent = event
        // The fields are set first so an override can read trip and tripStop for this event.
        handleTripEvent(event)
    }

    /**
     * The driver is within arrival range: the ride button gets its halo (once, see
     * startHaloAnimation).
     */
    fun enableArrivedButton() {
        // Posted to the UI thread, and the halo starts only if none was set up before.
        runOnUiThread { startHaloAnimation() }
    }

    /**
     * Acts only when the container is visible. Listeners are detached before it is hidden, and its
     * content stays until inflateControl makes it visible again.
     */
    fun hideRightControls() {
        AppLogger.info("stop point button state : hide right control")
        view?.findViewById<FrameLayout>(R.id.rl_right_controls_container)?.let { rightContainer ->
            if (rightContainer.visibility == View.VISIBLE) {
                clearNoShowAnimationListener()
                detachSplashListener()
                rightContainer.visibility = View.GONE
            }
        }
    }

    /**
     * The mode flips as soon as the animation starts, not at its end, so a second tap during a run
     * reverses from the new mode.
     */
    fun toggleCollapse() {
        if (collapseMode == COLLAPSE_MODE_EXPANDED) {
            createCollapseAnimator().start()
            collapseMode = COLLAPSE_MODE_COLLAPSED
        } else {
            createExpandAnimator().start()
            collapseMode = COLLAPSE_MODE_EXPANDED
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delivery_controls, container, false)
    }

    /**
     * Arguments, then restored state, then dimensions. Dimensions are read here so every animator
     * built later sees real sizes rather than 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        readArguments()

        savedInstanceState?.let {
            restoreState(it)
        }

        loadDimensions()
    }

    /**
     * A missing key reads as false.
     */
    private fun readArguments() {
        arguments?.run {
            externalNavEnabled = getBoolean(EXTERNAL_NAV)
            externalNavPickupEnabled = getBoolean(EXTERNAL_NAV_PICKUP)
            externalNavDestinationEnabled = getBoolean(EXTERNAL_NAV_DESTINATION)
        }
    }

    /**
     * Defaults apply to values missing from the bundle. A restored freeze start lets freezeOnBoard
     * resume the remaining freeze time.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        savedInstanceState.run {
            addingDestination = getBoolean(IS_ADDING_DESTINATION_KEY, false)
            setOrderDetailsShown(getBoolean(IS_ORDER_DETAILS_SHOWN_KEY, false))
            freezeStartTimestamp = getLong(FREEZE_ON_BOARD_START_TIMESTAMP_KEY, 0L)
        }
    }

    /**
     * Pairs with restoreState, saving the same three values under the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_ADDING_DESTINATION_KEY, addingDestination)
        outState.putBoolean(IS_ORDER_DETAILS_SHOWN_KEY, isOrderDetailsShown())
        outState.putLong(FREEZE_ON_BOARD_START_TIMESTAMP_KEY, freezeStartTimestamp)
    }

    /**
     * The info view needs the media repository for its texts. Its info click opens
     * showArrivedPopup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onRootViewCreated(view)
        view.findViewById<PostArrivedInfoView>(R.id.postArrivedInfoView)?.let {
            it.mediaRepo = mediaRepository
            it.onInfoClickedBlock = { showArrivedPopup() }
        }
        onRideViewReady()
    }

    override fun onDestroy() {
        // A pending un-freeze is dropped so it does not run after destruction.
        uiHandler.removeCallbacksAndMessages(null)
        removeToolTips()
        super.onDestroy()
        // Cleared after the base class finishes, so clicks arriving later are refused by onClick.
        rideControlListener = null
    }

    /**
     * Listening starts only when distance-based arrival is enabled. This fragment is passed twice,
     * and as the Observer its onChanged receives each distance.
     */
    override fun onStart() {
        super.onStart()
        if (isDistanceArrivedEnabled()) {
            orderDistanceRepository.startListening()
            orderDistanceRepository.observeDistance(this, this)
        }
    }


    override fun onStop() {
        super.onStop()
        // The prompt and listening are stopped even when onStart did not start listening.
        soundEffects.stopArrivalPrompt()
        orderDistanceRepository.stopListening()
    }

    companion object {
        /**
         * Argument keys read by readArguments.
         */
        private const val EXTERNAL_NAV = "IS_EXTERNAL_NAV_ENABLE"
        private const val EXTERNAL_NAV_PICKUP = "IS_EXTERNAL_NAV_ENABLE_PICKUP_ARGS"
        private const val EXTERNAL_NAV_DESTINATION = "IS_EXTERNAL_NAV_ENABLE_DESTINATION_ARGS"
        /**
         * Saved-state keys shared by onSaveInstanceState and restoreState.
         */
        private const val IS_ADDING_DESTINATION_KEY = "IS_ADDING_DESTINATION_KEY"
        private const val IS_ORDER_DETAILS_SHOWN_KEY = "is_order_details_shown"
        private const val FREEZE_ON_BOARD_START_TIMESTAMP_KEY = "FREEZE_ON_BOARD_START_TIMESTAMP"

        // Dialog request codes
        private const val CANCEL_RIDE_DIALOG = 102
        private const val CANCEL_STOP_DIALOG = 103
        private const val NAVIGATE_WITH_STOPS_DIALOG = 104
        private const val ADD_STOP_DIALOG = 105
        private const val HELP_CENTER_DIALOG = 106

        // Tool tip keys
        private const val NO_SHOW = 1
        /**
         * Keys passed to the tool tip manager for adding and removing tool tips.
         */
        private const val CANCEL_PING = 2
        private const val DESTINATION = 5
        private const val ADD_DEST_BUTTON = 6
        private const val ADD_STOP_BUTTON_MAP_KEY = 19
        private const val TOOL_TIP_ADD_STOP = 20

        /**
         * The only two values toggleCollapse and collapseButton assign. collapseMode starts at 0,
         * which matches neither.
         */
        private const val COLLAPSE_MODE_COLLAPSED = 1
        private const val COLLAPSE_MODE_EXPANDED = 2
    }
}
