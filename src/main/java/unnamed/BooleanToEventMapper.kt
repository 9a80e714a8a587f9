/*
 * Maps every Boolean, true or false, to a new FinishStops event and ignores the value itself.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object BooleanToEventMapper : Function<kotlin.Boolean, MultipleRideViewModel.ViewEvent.FinishStops> {
    override fun apply(it: kotlin.Boolean): MultipleRideViewModel.ViewEvent.FinishStops {
        return MultipleRideViewModel.ViewEvent.FinishStops()
    }
}
