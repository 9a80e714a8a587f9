package unnamed

/** The status banner of a ride details screen. */
sealed class StatusState {
    data object Empty : StatusState()
}
