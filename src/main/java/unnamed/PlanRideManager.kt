package unnamed

import android.app.Activity
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity

/**
 * Starts planning a ride: the destination search opens for a result, which comes back to the
 * calling screen under PLAN_RIDE_REQUEST_CODE with the place under the place details key.
 */
class PlanRideManager {

    fun openPlanRide(activity: Activity) {
        Logger.log("openPlanRide")
        activity.startActivityForResult(
            PlanRideGooglePlacesActivity.createIntent(
                activity,
                PlanRideGooglePlacesActivity.getPlaceDetailsKey(),
            ),
            PLAN_RIDE_REQUEST_CODE,
        )
    }

    companion object {
        const val PLAN_RIDE_REQUEST_CODE = 147
    }
}
