package com.veldevia.dbx.android.fragments.ridecontrol

import android.location.Location
import android.os.Bundle
import android.view.View
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager
import com.veldevia.dbx_lib.model.TripStop
import unnamed.DbxBaseFragment
import unnamed.QueueActionHandler
import unnamed.RideStatus
import unnamed.StopsRideControlFragment
import unnamed.TripRideControlFragment

/**
 * Base for the ride-control panels. Get instances through Factory.create so the navigation
 * arguments are always set.
 */
abstract class RideControlFragment : DbxBaseFragment() {

    var visible: Boolean = false

    /** Whether the order details panel is open over the controls; kept in the saved state. */
    private var orderDetailsShown: Boolean = false

    fun isOrderDetailsShown(): Boolean = orderDetailsShown

    fun setOrderDetailsShown(shown: Boolean) {
        orderDetailsShown = shown
    }

    fun onOrderDetailsClosed() {
        setOrderDetailsShown(false)
    }

    fun onOrderDetailsOpened() {
        setOrderDetailsShown(true)
    }

    interface RideControlListener {
        fun onTripDetailsRequested()
        fun onShowOrderDetails()
        fun onRideDetailsRequested()
        fun onStopPointReached(tripId: Int, stop: TripStop): Boolean
        fun canCompleteStopPoint(rideId: Int, stop: TripStop): Boolean
        fun onNextStopAdded(location: Location)
        fun onRideStopped()
        fun onRideSelected(rideId: Int)
        /**
         * Nullable here, although the multiple-ride fragment always passes a non-null string.
         */
        fun onStopAddedAt(startStopTimeIso: String?)
        fun onDistanceChanged(distance: Int)
        fun onDestinationChanged(newDestinationAddress: String)
        fun onStopPointDone()
        fun onEndRideConfirmed()
        fun getTripDuration(): Long
        fun isExternalNavEnabled(): Boolean
        val activeRideStatus: RideStatus?
        val queueActionHandler: QueueActionHandler?
        val toolTipManager: ToolTipManager?
        fun getLocationTracker(): ILocationTracker
        fun getStopCount() : Int
        /** The driver pressed the arrived button at the pickup. */
        fun onArrivedClicked()
        /** The driver pressed the main ride button once the passenger is on board. */
        fun onRideButtonPressed()
        /** The driver asked to add a destination; the host opens the destination search. */
        fun onAddDestinationClicked()
        /** Whether the host is in the middle of adding a destination. */
        val isAddingDestination: Boolean
        /** The stop points are done and the ride may go on to the destination. */
        fun onStopPointsCleared()
    }

    /**
     * A ride button click waits (for a location fix): the main ride button is disabled and, in the
     * panels that have one, the spinner on it is shown until hideButtonProgress.
     */
    fun showButtonProgress() {
        setButtonProgress(true)
    }

    fun hideButtonProgress() {
        setButtonProgress(false)
    }

    private fun setButtonProgress(inProgress: Boolean) {
        val root = view ?: return
        root.findViewById<View>(R.id.mainRideBtn)?.isEnabled = !inProgress
        root.findViewById<View>(R.id.fl_frc_ride_btn)?.isEnabled = !inProgress
        root.findViewById<View>(R.id.iv_frc_waiting)?.visibility = if (inProgress) View.VISIBLE else View.GONE
    }

    /** The waiting time changed: the controls redraw the bound order's waiting state. */
    fun refreshWaitingState() {
        updateRideControlsForStatus()
    }

    /** The free waiting time is over and the waiting fee runs: the waiting state is redrawn. */
    fun showWaitingFee() {
        updateRideControlsForStatus()
    }

    /** A destination update failed: the panel leaves the adding-destination state. */
    abstract fun resetDestinationState()

    /**
     * The rider is on board (the order now driving): the controls show the bound order's state. A ride without a
     * destination is then offered to add one (onRideResumed is the destination being added, not the boarding).
     */
    fun showOnBoardState() {
        updateRideControlsForStatus()
    }

    /** The destination search was closed without a choice: the panel leaves adding a destination. */
    fun onDestinationSearchClosed() {
        resetDestinationState()
        updateRideControlsForStatus()
    }

    /** Whether the panel shows in full; panels that cannot collapse always do. */
    open fun isExpanded(): Boolean = true

    abstract fun isRideActive(): Boolean
    abstract fun onGeoFenceBreached(stopGeoFenceBreached: Long)
    abstract fun onTripDetailsRequested()
    abstract fun setPanelVisible(isVisible: Boolean)
    abstract fun hideRideControls()
    abstract fun bindOrder(order: Order)

    /** Shows the controls that fit the bound order's status. */
    abstract fun updateRideControlsForStatus()

    abstract fun onNavigationStarted()
    abstract fun showArrivalPrompt()
    abstract fun onOrderCompleted()
    abstract fun onPaymentRequested()

    abstract fun showCancelDialog()

    abstract fun getRideDuration() : Long
    abstract fun onRideFinished()
    abstract fun onRideResumed()
    abstract fun onRideStopped()

    companion object Factory {

        // The tag is the base class name, so every subclass uses the same tag and one lookup finds
        // whichever variant was added.
        private val TAG: String = RideControlFragment::class.java.name

        /** The tag every ride controls variant is added under. */
        fun tag(): String = TAG

        fun create(
            isTrip: Boolean,
            multipleRide: Boolean,
            isExternalNavEnable: Boolean,
            isExternalNavEnablePickup: Boolean,
            isExternalNavEnableDestination: Boolean
        ): RideControlFragment {
            // isTrip takes precedence over multipleRide; when both are false, the stops variant is
            // built.
            val rideControlFragment = when {
                isTrip -> TripRideControlFragment()
                multipleRide -> MultipleRideControlFragment()
                else -> StopsRideControlFragment()
            }
            // The capacity of 3 matches the three flags below. These keys must match the ones used
            // when the arguments are read back.
            rideControlFragment.arguments = Bundle(3).apply {

                putBoolean(
                    "IS_EXTERNAL_NAV_ENABLE",
                    isExternalNavEnable
                )

                putBoolean(
                    "IS_EXTERNAL_NAV_ENABLE_PICKUP_ARGS",
                    isExternalNavEnablePickup
                )

                putBoolean(
                    "IS_EXTERNAL_NAV_ENABLE_DESTINATION_ARGS",
                    isExternalNavEnableDestination
                )

            }

            return rideControlFragment
        }

        val tag: String
            get() = TAG
    }
}
