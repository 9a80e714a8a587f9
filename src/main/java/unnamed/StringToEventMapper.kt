package unnamed

import io.reactivex.rxjava3.functions.Function

/**
 * Wraps each String in a new Message event and passes the text through unchanged.
 */
object StringToEventMapper : Function<kotlin.String, MultipleRideViewModel.ViewEvent.Message> {
    override fun apply(it: kotlin.String): MultipleRideViewModel.ViewEvent.Message {
        return MultipleRideViewModel.ViewEvent.Message(it)
    }
}
