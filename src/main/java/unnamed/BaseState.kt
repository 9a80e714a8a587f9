package unnamed

/**
 * What a screen's state holder emits about the screen as a whole (loading, failed, or a result).
 */
abstract class BaseState
