package unnamed

/**
 * The driver's matching priority, as the server sends it.
 */
class Priority
