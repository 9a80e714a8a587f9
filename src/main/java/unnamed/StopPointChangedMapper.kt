package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Maps any value, null included, to a new NextStopPointChanged event. The value is never read.
 */
object StopPointChangedMapper : Function<kotlin.Any?, MultipleRideViewModel.ViewEvent.NextStopPointChanged> {
    override fun apply(it: kotlin.Any?): MultipleRideViewModel.ViewEvent.NextStopPointChanged {
        return MultipleRideViewModel.ViewEvent.NextStopPointChanged()
    }
}
