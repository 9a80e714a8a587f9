package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Maps each pair of Boolean and Order to a new RideStart event. Neither the flag nor the order
 * changes the result.
 */
object PairToRideStartMapper : Function<kotlin.Pair<kotlin.Boolean, com.veldevia.dbx_lib.model.Order>, MultipleRideViewModel.ViewEvent.RideStart> {
    override fun apply(it: kotlin.Pair<kotlin.Boolean, com.veldevia.dbx_lib.model.Order>): MultipleRideViewModel.ViewEvent.RideStart {
        return MultipleRideViewModel.ViewEvent.RideStart()
    }
}
