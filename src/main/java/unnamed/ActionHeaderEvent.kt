package unnamed

/** What the action header's model reports between snapshots (written from ActionHeaderPresenter). */
sealed interface ActionHeaderEvent

/** The header's layout goes back to its plain background. */
object ResetEvent : ActionHeaderEvent, Snapshot

/** The distance left to the header's stop changed. */
data class DistanceChanged(val distance: Double) : ActionHeaderEvent, Snapshot

/** A text for the header's title. */
data class TextEvent(val text: String) : ActionHeaderEvent
