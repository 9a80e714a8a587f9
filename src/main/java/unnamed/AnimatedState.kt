package unnamed

/**
 * The start button is shown, sliding in over [duration] milliseconds.
 */
class AnimatedState(val duration: Long) : PlaceholderBase()
