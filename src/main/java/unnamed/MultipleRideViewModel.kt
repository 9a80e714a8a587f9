package unnamed

/**
 * The multiple-ride view model's step and event types, as its stop mappers and filters name them.
 * No file holds the view model's body; the stop point screen's model is MultipleRideRepository.
 */
class MultipleRideViewModel {

    /** Where the ride stands between stops. */
    sealed class RideStep {
        class Default : RideStep()

        class FromStop : RideStep()

        class Matched : RideStep()
    }

    /** One-off events for the ride screen. */
    sealed class ViewEvent {
        class DestinationChanged : ViewEvent()

        class NextStopPointChanged : ViewEvent()

        class FinishStops : ViewEvent()

        class RideStart : ViewEvent()

        class Message(val text: String) : ViewEvent()
    }
}
