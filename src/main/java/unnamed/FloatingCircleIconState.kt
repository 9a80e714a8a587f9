package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState

/** A round floating button: its size and colour, the icon with its tint and description, the tap. */
class FloatingCircleIconState(
    val size: MutableState<Dp>,
    val backgroundColor: MutableState<GettColorAsState>,
    val iconRes: MutableState<Int>,
    val tint: MutableState<GettColorAsState>,
    val text: MutableState<NativeText>,
    val onClick: MutableState<() -> Unit>
)
