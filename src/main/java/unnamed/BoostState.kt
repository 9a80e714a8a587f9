package unnamed

/**
 * State of the boosts shown in the UI.
 */
sealed class BoostState {

    /**
     * An error occurred.
     *
     * @property error the encountered [BoostError] that caused the error state.
     */
    class ErrorState(val error: BoostError) : BoostState()

    /**
     * The list of [Boost]s to show.
     *
     * @property boosts the list of [Boost] to display
     */
    class BoostsState(val boosts: List<Boost>) : BoostState()
}
