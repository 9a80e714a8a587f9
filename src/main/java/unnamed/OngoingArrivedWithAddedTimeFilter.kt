package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a stop only if it is ON_GOING, is ARRIVED and has added time. If any one of these fails,
 * the stop is dropped.
 */
object OngoingArrivedWithAddedTimeFilter : Predicate<RideStopsManager.TrackedStop> {
    override fun test(it: RideStopsManager.TrackedStop): kotlin.Boolean {
        return it.stopType == com.veldevia.dbx_lib.model.Stop.StopType.ON_GOING && it.stopStatus == com.veldevia.dbx_lib.model.Stop.StopStatus.ARRIVED && it.hasAddedTime
    }
}
