package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx.android.activities.offer.RadarAnimationState
import com.veldevia.dbx.android.activities.offer.defaultCircles
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState

/**
 * The radar overlay shown over an offer: its label, icon (a negative id means none) and circle
 * colour, how long it stays filled, and what runs when it is dismissed. It starts entering.
 */
class RadarStatusData(
    val label: MutableState<NativeText>,
    val icon: MutableState<Int>,
    val color: MutableState<GettColorAsState>,
    val delayMs: MutableState<Long> = mutableStateOf(3000L),
    val onReset: () -> Unit,
) {
    val phase: MutableState<RadarAnimationState> = mutableStateOf(RadarAnimationState.ENTERING)
    val animationKey: MutableState<Int> = mutableStateOf(0)
    val circles = defaultCircles

    /** How long the circles take to cover the screen. */
    fun createDurationMs(): State<Long> = mutableStateOf(ENTER_DURATION_MS)

    private companion object {
        const val ENTER_DURATION_MS = 1000L
    }
}
