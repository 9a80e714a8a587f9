package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.veldevia.dbx_lib.composeables.alignedrider.Visibility

/**
 * Whether the soft keyboard should show, with the focus target and the controller that show or hide it.
 */
class KeyboardState(
    val visibility: MutableState<Visibility>,
    val focusRequester: FocusRequester,
    val keyboardController: SoftwareKeyboardController?
)
