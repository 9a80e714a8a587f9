package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.gettdesign.util.GettColorAsState

/**
 * CTA progress states with animation
 *
 * @property isProgressing - boolean flag that represent progress state
 * @property currentProgress - number that represent current progress in range 0.0 <-> 1.0
 * @property targetValue - number that represent target progress in range 0.0 <-> 1.0
 * @property progressColor - main color of progress , [GettColorAsState]
 * @property duration - duration of the progress
 * @property onProgressCompleted - action that is executed after the end of progression
 */
data class CtaProgressState(
    val isProgressing: MutableState<Boolean> = mutableStateOf(false),
    val currentProgress: MutableState<Float> = mutableStateOf(0f),
    val targetValue: MutableState<Float> = mutableStateOf(1f),
    val progressColor: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.ButtonPrimaryHover),
    val duration: MutableState<Int> = mutableStateOf(10_000),
    val onProgressCompleted: () -> Unit = {},
) {

    /**
     * Reset progress state
     */
    fun resetProgress() {
        // Only the flag is cleared; progress, target and duration keep their last values until the
        // next start.
        isProgressing.value = false
    }

    /**
     * Start progress animation
     * @param currentProgress current progress from 0 - 1
     * @param target target value from 0 - 1
     * @param duration duration of animation
     */
    fun startProgress(currentProgress: Float = 0.5f, target: Float = 1f, duration: Int = 10_000) {
        // Duration, target and start point are written before isProgressing turns true, so the new
        // run starts with these values.
        this.duration.value = duration
        targetValue.value = target
        this.currentProgress.value = currentProgress
        this.isProgressing.value = true
    }
}
