package unnamed

/**
 * The result of an action AlignedRiderState queues for its screen activity.
 */
interface ActionResult
