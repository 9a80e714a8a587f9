package unnamed

import android.content.Intent

/** How a view model asks its screen to finish: result, keyboard, transition. */
data class FinishParams(
    val resultCode: Int? = null,
    val resultData: Intent? = null,
    val hideKeyboard: Boolean? = null,
    val finishAfterTransition: Boolean? = null,
    val transition: Transition? = null,
) {
    data class Transition(val enterAnim: Int, val exitAnim: Int)
}
