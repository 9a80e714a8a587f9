package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a next-stop info only while isInStopRadius is true.
 */
object StopEnabledFilter : Predicate<RideStopsManager.NextStopInfo> {
    override fun test(it: RideStopsManager.NextStopInfo): kotlin.Boolean {
        return it.isInStopRadius
    }
}
