/*
 * Holds observable Compose state for a numbered icon. Only the title is required. The text color,
 * background, disabled background and enabled flag default to design-system values, and callers
 * update them in place.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.util.GettColorAsState

data class NumberIconState(
    val title: MutableState<NativeText>,
    val textColor: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.TextInverse),
    val bgColor: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.IconInteractive),
    val bgColorWhenDisabled: MutableState<GettColorAsState> = mutableStateOf(GettColorAsState.IconDisabled),
    val isEnabled: MutableState<Boolean> = mutableStateOf(true)
)
