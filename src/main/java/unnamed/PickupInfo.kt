package unnamed

import android.os.Parcelable
import com.veldevia.dbx_lib.model.TripRide
import kotlinx.parcelize.Parcelize

/**
 * One pickup point of a multi-pickup trip: its address and the rides picked up there. Passed to
 * the multi-pickup screen as a parcelable list.
 */
@Parcelize
class PickupInfo(
    val address: String?,
    val rides: List<TripRide>,
) : Parcelable
