package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a stop unless it is both ARRIVED and has added time. For example, an ARRIVED stop without
 * added time passes.
 */
object NotArrivedWithAddedTimeFilter : Predicate<RideStopsManager.TrackedStop> {
    override fun test(it: RideStopsManager.TrackedStop): kotlin.Boolean {
        return it.stopStatus != com.veldevia.dbx_lib.model.Stop.StopStatus.ARRIVED || !it.hasAddedTime
    }
}
