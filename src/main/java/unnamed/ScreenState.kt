/*
 * Holds observable state for a screen's app bar, masking flag, dialog visibility and content, and
 * window-insets flag, plus an optional back-press callback; the class is open for subclasses.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf as stateOf
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.oldcomposestate.OldAppDialogState
import kotlin.Function0 as Callback2

open class ScreenState(
    val appBarState: StateHolder<AppBarState> = stateOf(AppBarState()),
    val maskingDialogState: StateHolder<Boolean> = stateOf(false),
    val dialogShowState: StateHolder<Boolean> = stateOf(false),
    val dialogContentState: StateHolder<OldAppDialogState> = stateOf(OldAppDialogState()),
    val windowInsetsState: StateHolder<Boolean> = stateOf(true),
    val hardwareBackPress: Callback2<Unit>? = null,
) {
    fun showDialog(dialog: OldAppDialogState) {
        // The content is set before the dialog is made visible, so it appears with the new content
        // and not the previous one.
        dialogContentState.value = dialog
        dialogShowState.value = true
    }
}
