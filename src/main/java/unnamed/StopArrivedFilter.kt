package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a tracked stop only when its status is ARRIVED. Any other status drops it.
 */
object StopArrivedFilter : Predicate<RideStopsManager.TrackedStop> {
    override fun test(it: RideStopsManager.TrackedStop): kotlin.Boolean {
        return it.stopStatus == com.veldevia.dbx_lib.model.Stop.StopStatus.ARRIVED
    }
}
