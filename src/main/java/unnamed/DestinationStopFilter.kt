/*
 * Passes a next-stop info only when its stop, taken from component1, has stop type DESTINATION.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

object DestinationStopFilter : Predicate<RideStopsManager.NextStopInfo> {
    override fun test(it: RideStopsManager.NextStopInfo): kotlin.Boolean {
        return it.component1().stopType == com.veldevia.dbx_lib.model.Stop.StopType.DESTINATION
    }
}
