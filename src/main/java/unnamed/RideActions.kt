package unnamed

import android.os.Bundle
import com.veldevia.dbx_lib.features.actionHeader.presentation.ActionHeaderBehaviourType
import com.veldevia.dbx_lib.features.actionHeader.view.ActionHeaderFragment
import com.veldevia.dbx_lib.model.TripRide
import com.veldevia.dbx_lib.model.TripStop

/**
 * Gives a trip's action header what it shows: the stop the driver heads to or waits at, the
 * header type and, for pickups and drop offs, the ride. The input travels in the fragment's
 * arguments, so it survives the fragment being recreated; the header's presenter reads it.
 */
object RideActions {
    const val ARG_BEHAVIOUR_TYPE = "ARG_BEHAVIOUR_TYPE"
    const val ARG_STOP = "ARG_STOP"
    const val ARG_RIDE = "ARG_RIDE"
    const val ARG_EXIT = "ARG_EXIT"

    @JvmStatic
    fun bind(fragment: ActionHeaderFragment, host: Any?, stop: TripStop?, type: ActionHeaderBehaviourType) {
        fragment.arguments = Bundle().apply {
            putInt(ARG_BEHAVIOUR_TYPE, type.value)
            putParcelable(ARG_STOP, stop)
        }
    }

    @JvmStatic
    fun bindWithRide(
        fragment: ActionHeaderFragment,
        host: Any?,
        stop: TripStop?,
        type: ActionHeaderBehaviourType,
        ride: TripRide?
    ) {
        bind(fragment, host, stop, type)
        fragment.requireArguments().putParcelable(ARG_RIDE, ride)
    }

    /** exit: the drop off is the ride's last one, so the passenger dialog offers the drop off. */
    @JvmStatic
    fun bindDropOff(
        fragment: ActionHeaderFragment,
        host: Any?,
        stop: TripStop?,
        type: ActionHeaderBehaviourType,
        ride: TripRide?,
        exit: Boolean
    ) {
        bindWithRide(fragment, host, stop, type, ride)
        fragment.requireArguments().putBoolean(ARG_EXIT, exit)
    }

    /** The distance left to the stop, in metres. */
    @JvmStatic
    fun updateDistance(fragment: ActionHeaderFragment, distance: Double) {
        fragment.presenter.updateDistance(distance)
    }

    /** Redraws the header, e.g. after the ride's arrival times changed. */
    @JvmStatic
    fun refresh(fragment: ActionHeaderFragment) {
        fragment.presenter.refresh()
    }
}
