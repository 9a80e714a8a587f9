package unnamed

import android.content.Intent

/**
 * How AlignedRiderState asks its screen to finish: with a result code (and data) for the screen
 * that started it for a result, or, by default, with none; optionally with a transition animation.
 */
class FinishActivityParams(
    val resultCode: Int? = null,
    val data: Intent? = null,
    val animate: Boolean = false,
    val transitionAnim: TransitionAnim? = null,
)

/** The enter and exit animations of a finishing screen. */
data class TransitionAnim(val enterAnim: Int, val exitAnim: Int)
