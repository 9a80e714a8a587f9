package unnamed

/**
 * How AlignedRiderState asks its screen to finish; the screen's default finish takes no options.
 */
class FinishActivityParams(
    val animate: Boolean = false,
    val transitionAnim: TransitionAnim? = null,
)

/** The enter and exit animations of a finishing screen. */
data class TransitionAnim(val enterAnim: Int, val exitAnim: Int)
