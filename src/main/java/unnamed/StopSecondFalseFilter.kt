package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a pair only when its Boolean is false. The tracked stop is not checked.
 */
object StopSecondFalseFilter : Predicate<kotlin.Pair<RideStopsManager.TrackedStop, kotlin.Boolean>> {
    override fun test(it: kotlin.Pair<RideStopsManager.TrackedStop, kotlin.Boolean>): kotlin.Boolean {
        return !it.component2()
    }
}
