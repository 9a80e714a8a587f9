package unnamed

/**
 * Base of the UI state types.
 */
interface StateBase
