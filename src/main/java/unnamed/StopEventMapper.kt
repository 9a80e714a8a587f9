package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Maps any value, null included, to a new DestinationChanged event without reading the value.
 */
object StopEventMapper : Function<kotlin.Any?, MultipleRideViewModel.ViewEvent.DestinationChanged> {
    override fun apply(it: kotlin.Any?): MultipleRideViewModel.ViewEvent.DestinationChanged {
        return MultipleRideViewModel.ViewEvent.DestinationChanged()
    }
}
