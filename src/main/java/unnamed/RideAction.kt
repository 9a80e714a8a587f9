package unnamed

/** The action a ride's route view offers (RideState.Data.action; null when there is none). */
sealed interface RideAction
