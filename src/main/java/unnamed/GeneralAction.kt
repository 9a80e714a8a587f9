package unnamed

/** An action a Compose screen hands to its activity. */
sealed class GeneralAction
