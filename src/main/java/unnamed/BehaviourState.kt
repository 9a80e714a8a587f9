package unnamed

/** How the action header behaves: waiting at the pickup, or the default. */
sealed interface BehaviourState : EventPayload

object AtPickupState : BehaviourState

object DefaultState : BehaviourState
