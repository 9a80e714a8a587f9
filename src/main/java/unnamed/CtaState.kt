package unnamed

/** The call-to-action buttons of a ride details screen. */
sealed class CtaState {
    data object Empty : CtaState()
}
