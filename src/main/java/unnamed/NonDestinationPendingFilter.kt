package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a next-stop info only when its stop is not DESTINATION and isInStopRadius is true.
 */
object NonDestinationPendingFilter : Predicate<RideStopsManager.NextStopInfo> {
    override fun test(it: RideStopsManager.NextStopInfo): kotlin.Boolean {
        return it.component1().stopType != com.veldevia.dbx_lib.model.Stop.StopType.DESTINATION && it.isInStopRadius
    }
}
