package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.veldevia.dbx_lib.composeables.alignedrider.Visibility

/** What a field needs to show or hide the keyboard: its focus, the wanted visibility and the keyboard. */
data class KeyboardFocusState(
    val focusRequester: FocusRequester,
    val keyboardVisibility: MutableState<Visibility>,
    val keyboardController: SoftwareKeyboardController?,
)
