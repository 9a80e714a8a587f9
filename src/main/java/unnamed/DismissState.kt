package unnamed

/**
 * The state an object was dismissed in.
 */
class DismissState
