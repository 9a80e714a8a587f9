package unnamed

/**
 * An event AlignedRiderState queues for its screen.
 */
interface PendingEvent
