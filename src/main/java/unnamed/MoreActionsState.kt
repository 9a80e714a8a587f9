package unnamed

/**
 * The action header's more-actions button: shown as more actions, shown as a phone action, or
 * hidden.
 */
sealed class MoreActionsState

object ShowMoreActions : MoreActionsState()

object ShowPhoneAction : MoreActionsState()

object HideMoreActions : MoreActionsState()
