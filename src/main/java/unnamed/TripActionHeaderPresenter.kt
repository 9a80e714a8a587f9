/*
 * Turns the fragment's arguments (behaviour type, stop, ride and exit flag) into the LiveData
 * states the header view observes: the header, the subtitle, whether more actions show, and a
 * one-shot passenger dialog event. start and refresh rebuild all of these from the arguments, and
 * refresh publishes nothing while the type is null. updateDistance stores the latest distance and
 * rebuilds only the subtitle. The ride's riding user feeds the title, the subtitle, the passenger
 * dialog and the phone action.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.actionHeader.presentation.ActionHeaderBehaviourType
import com.veldevia.dbx_lib.features.actionHeader.view.ActionHeaderFragment
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.TripAction
import com.veldevia.dbx_lib.model.TripRide
import com.veldevia.dbx_lib.model.TripStop
import java.util.Date
import kotlin.math.max

/**
 * The action header of a trip, built from the input RideActions put in the fragment's arguments:
 * the title names the step (drive to / at the pickup, drop off, depot or flip point), the
 * additional info is the stop's address, the subtitle the passenger or route and the distance
 * left.
 */
class TripActionHeaderPresenter(private val fragment: ActionHeaderFragment) : ActionHeaderPresenter {

    private val headerState = MutableLiveData<ActionHeaderState>()
    private val subTitleState = MutableLiveData<SubTitleState>()
    private val passengerDialogInfo = SingleLiveEvent<PassengerDialogInfo>()
    private val moreActionsState = MutableLiveData<MoreActionsState>()

    /**
     * Null until the first updateDistance. It is kept across refreshes, so a later refresh still
     * shows the last distance.
     */
    private var distance: Double? = null

    /**
     * The arguments are read again on every access. When the type key is absent, -1 goes to
     * fromValue.
     */
    private val type: ActionHeaderBehaviourType?
        get() = fragment.arguments?.getInt(RideActions.ARG_BEHAVIOUR_TYPE, -1)?.let { ActionHeaderBehaviourType.fromValue(it) }
    private val stop: TripStop?
        get() = fragment.arguments?.getParcelable(RideActions.ARG_STOP)
    private val ride: TripRide?
        get() = fragment.arguments?.getParcelable(RideActions.ARG_RIDE)
    private val isExit: Boolean
        get() = fragment.arguments?.getBoolean(RideActions.ARG_EXIT, false) ?: false

    override fun start() = refresh()

    override fun refresh() {
        val type = type ?: return
        val isPickup = type == ActionHeaderBehaviourType.DriveToPickup || type == ActionHeaderBehaviourType.AtPickup
        val color = when {
            isPickup -> R.color.leafy_green
            type == ActionHeaderBehaviourType.DriveToDropOff -> R.color.purple
            else -> R.color.dark_sky_blue
        }
        // isWaiting is true only at the pickup or the depot. additionalInfo is null when the
        // stop's title is empty.
        headerState.value = ActionHeaderState(
            title = buildTitle(type),
            additionalInfo = stop?.title?.takeIf { it.isNotEmpty() },
            outerOvalColor = color,
            innerOvalColor = color,
            isWaiting = type == ActionHeaderBehaviourType.AtPickup || type == ActionHeaderBehaviourType.AtDepot
        )
        subTitleState.value = buildSubTitle(type)
        // More actions show only when the ride has a riding user, the same check
        // onMoreActionsClicked makes before opening the dialog.
        moreActionsState.value = if (ride?.ridingUser != null) ShowMoreActions else HideMoreActions
    }

    override fun updateDistance(distance: Double) {
        this.distance = distance
        // With no type, the distance is still stored and is used by the next refresh.
        type?.let { subTitleState.value = buildSubTitle(it) }
    }

    private fun buildTitle(type: ActionHeaderBehaviourType): String = when (type) {
        ActionHeaderBehaviourType.DriveToPickup -> arrivalText(R.string.pickup_text, null, ride?.willArriveAt)
        ActionHeaderBehaviourType.AtPickup -> arrivalText(R.string.at_pickup, ride?.arrivedAt, ride?.willArriveAt)
        ActionHeaderBehaviourType.DriveToDropOff -> fragment.getString(R.string.drop_off_get_together) + " " + passengerName()
        ActionHeaderBehaviourType.AtDepot -> fragment.getString(R.string.wait)
        ActionHeaderBehaviourType.DriveToDepot -> fragment.getString(R.string.go_to_depot)
        ActionHeaderBehaviourType.DriveToFlipPoint -> fragment.getString(R.string.go_to_flip_point)
    }

    /** "<label>: <time>" with the later of the arrival and the expected arrival. */
    private fun arrivalText(label: Int, arrivedAt: Date?, willArriveAt: Date?): String {
        // The time shown is the later of the two. Arrived at 10:05 but expected at 10:00 gives
        // 10:05. A null arrivedAt counts as 0, so the expected time wins. With no willArriveAt,
        // only the label and ": " remain.
        val time = willArriveAt?.let {
            android.text.format.DateFormat.getTimeFormat(fragment.requireContext())
                .format(Date(max(arrivedAt?.time ?: 0L, it.time)))
        }
        return fragment.getString(label) + ": " + (time ?: "")
    }

    /** The rider's name, " +n" for the riders with them. */
    private fun passengerName(): String {
        // A blank or missing name falls back to the generic passenger string.
        val name = ride?.ridingUser?.fullName?.trim()?.takeIf { it.isNotEmpty() }
            ?: fragment.getString(R.string.passenger)
        val riders = ride?.ridersCount ?: 0
        // With ridersCount 3 this gives "name +2". A count of 0 or 1 gives the name alone.
        return if (riders > 1) "$name +${riders - 1}" else name
    }

    private fun buildSubTitle(type: ActionHeaderBehaviourType): SubTitleState {
        val description = when (type) {
            ActionHeaderBehaviourType.AtPickup -> fragment.getString(R.string.waiting_for_passenger) + " " + passengerName()
            ActionHeaderBehaviourType.AtDepot -> ""
            else -> fragment.getString(R.string.drive_on_route)
        }
        // The distance is left out while waiting at the pickup or the depot. It is formatted with
        // the system region id, or 0 when there is no setting.
        val distanceText = distance?.takeIf { type != ActionHeaderBehaviourType.AtPickup && type != ActionHeaderBehaviourType.AtDepot }
            ?.let {
                DistanceFormatter.formatDistance(
                    fragment.requireContext(), it.toFloat(), DataManager.getInstance().systemSetting?.regionID ?: 0
                )
            }
        // Empty parts are dropped before joining. At the depot with no distance, the subtitle is
        // an empty string.
        return TextSubTitle(listOfNotNull(description.takeIf { it.isNotEmpty() }, distanceText).joinToString(" · "))
    }

    override fun observeHeaderState(lifecycleOwner: LifecycleOwner, observer: (ActionHeaderState) -> Unit) =
        headerState.observe(lifecycleOwner) { observer(it) }

    override fun observeSubTitleState(lifecycleOwner: LifecycleOwner, observer: (SubTitleState) -> Unit) =
        subTitleState.observe(lifecycleOwner) { observer(it) }

    override fun observePassengerDialogInfo(lifecycleOwner: LifecycleOwner, observer: (PassengerDialogInfo) -> Unit) =
        passengerDialogInfo.observe(lifecycleOwner) { observer(it) }

    override fun observeMoreActionsState(lifecycleOwner: LifecycleOwner, observer: (MoreActionsState) -> Unit) =
        moreActionsState.observe(lifecycleOwner) { observer(it) }

    /** Opens the passenger dialog of the header's ride. */
    override fun onMoreActionsClicked() {
        val ride = ride ?: return
        val user = ride.ridingUser ?: return
        val type = type
        // The type is DROPOFF only when driving to the drop-off, otherwise PICKUP.
        // shouldShowDropOff also needs the exit flag, and missing user fields become empty
        // strings.
        passengerDialogInfo.value = PassengerDialogInfo(
            type = if (type == ActionHeaderBehaviourType.DriveToDropOff) TripAction.ActionType.DROPOFF else TripAction.ActionType.PICKUP,
            rideId = ride.id,
            userImageUrl = user.imageUrl ?: "",
            userFullName = user.fullName ?: "",
            userPhoneNumber = user.formattedPhone ?: "",
            shouldShowDropOff = type == ActionHeaderBehaviourType.DriveToDropOff && isExit,
            isDelivery = false
        )
    }

    override fun onPhoneActionClicked(dial: (String) -> Unit) {
        // dial is called only with a non-empty phone number.
        ride?.ridingUser?.formattedPhone?.takeIf { it.isNotEmpty() }?.let(dial)
    }
}
