package unnamed

import android.content.Context
import android.view.View
import com.google.android.gms.maps.model.LatLng
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.fragments.ridecontrol.BaseTripControlsFragment
import com.veldevia.dbx.android.fragments.ridecontrol.RideControlFragment
import com.veldevia.dbx_lib.enums.Enum.TripEvent

/**
 * The ride controls of a trip (a run of pickups, drop-offs, depot and flip points). The host
 * reports each step through updateTripState; the ride button reports the current stop as reached,
 * and navigation goes to that stop. A trip's stops are fixed, so there is no adding or cancelling
 * of stops here.
 */
class TripRideControlFragment : BaseTripControlsFragment() {

    override fun handleTripEvent(tripEvent: TripEvent?): Boolean {
        val label = when (tripEvent) {
            TripEvent.DRIVING_TO_PICKUP, TripEvent.DRIVING_TO_DROP_OFF,
            TripEvent.DRIVING_TO_DEPOT, TripEvent.DRIVING_TO_FLIP_POINT -> R.string.arrived_button
            TripEvent.AT_PICKUP -> R.string.onboard_button
            else -> return false
        }
        runOnUiThread { setRideButtonText(getString(label)) }
        return true
    }

    /** The host (the main screen) hears the controls, as for the other ride controls. */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is RideControlFragment.RideControlListener) {
            rideControlListener = activity as RideControlFragment.RideControlListener
        }
    }

    /** The ride button's taps come to onClick, which hands them to onRideButtonClicked. */
    override fun onRootViewCreated(root: View) {
        root.findViewById<View>(R.id.fl_frc_ride_btn).setOnClickListener(this)
    }

    override fun onAddStop() {
        AppLogger.info("onAddStop ignored: trip stops are fixed")
    }

    override fun onCancelStop() {
        AppLogger.info("onCancelStop ignored: trip stops are fixed")
    }

    override fun onNavigate() {
        val stop = tripStop ?: return
        navigateExternal(ExternalNavigationData(LatLng(stop.lat, stop.lng), stop.title ?: ""))
    }

    /**
     * Reports the current stop as reached. The halo is stopped first, as for an order.
     */
    override fun onRideButtonClicked() {
        stopHaloAnimation()
        val currentTrip = trip ?: return
        val stop = tripStop ?: return
        val listener = rideControlListener ?: return
        if (listener.canCompleteStopPoint(currentTrip.id, stop)) {
            listener.onStopPointReached(currentTrip.id, stop)
        }
    }

    override fun onDriveAction() {
        trip?.let { rideControlListener?.onRideSelected(it.id) }
    }

    override fun isRideActionAllowed(): Boolean = trip != null && tripStop != null

    override fun onGeoFenceBreached(stopGeoFenceBreached: Long) {
        onStopGeoFenceBreached(stopGeoFenceBreached)
    }

    override fun showArrivalPrompt() {
        enableArrivedButton()
    }

    override fun onOrderCompleted() {
        cancelNoShow()
        hideRideControls()
    }

    override fun onRideFinished() {
        cancelNoShow()
        hideRideControls()
    }
}
