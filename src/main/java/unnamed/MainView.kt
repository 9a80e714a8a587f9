package unnamed

import java.util.Date

/** The main screen as its presenter and the ride flow drive it. */
interface MainView {
    fun onMapInteraction()

    fun registerBroadcastReceiver(broadcastReceiver: FilteredReceiver)

    fun unregisterBroadcastReceiver(broadcastReceiver: FilteredReceiver)

    fun logOutDueToMockLocationDetected()

    fun onMockLocationDetected()

    fun startRideService()

    fun lockUserInBusy()

    fun onNavigationClosed()

    fun onTripSelected(tripId: Int)

    fun showStopReceivingJobsDialog(title: String)

    fun onRecenterMap()

    fun isInActiveOrder(): Boolean

    fun onRideStatusChanged(rideStatus: RideStatus)

    /** Opens the multi pickup screen for a trip with several riders to collect. */
    fun openMultiPickup(
        listOfStopRides: List<PickupInfo>,
        tripId: Int,
        startOfPickup: Date?,
        pickupDuration: Int,
        waitAfterPingInSeconds: Int,
        isEarlyDispatchAllowed: Boolean,
        isWaitAtDepot: Boolean,
        shouldAllowedStartDrive: Boolean,
    )
}
