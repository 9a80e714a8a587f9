package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a tracked stop only while allPickUpsHandled returns false, so stops whose pick-ups are
 * all handled are dropped.
 */
object StopNotFinishedFilter : Predicate<RideStopsManager.TrackedStop> {
    override fun test(it: RideStopsManager.TrackedStop): kotlin.Boolean {
        return !it.allPickUpsHandled()
    }
}
