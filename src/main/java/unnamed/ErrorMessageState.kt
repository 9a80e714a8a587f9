package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.utils.NativeText

/** The error line under a text field: its text, and whether it shows. */
class ErrorMessageState(
    val text: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    val isVisible: MutableState<Boolean> = mutableStateOf(false)
) {
    // The names the text fields read them by.
    val errorText: MutableState<NativeText> get() = text
    val isErrorVisible: MutableState<Boolean> get() = isVisible
    val isBottomLineVisible: MutableState<Boolean> = mutableStateOf(false)

    // The names ErrorMessageRow reads them by: it fades in place while alphaEnabled, and a spacer
    // follows it while showSpacer.
    val alphaEnabled: MutableState<Boolean> = mutableStateOf(false)
    val showSpacer: MutableState<Boolean> = mutableStateOf(false)
    fun text(): State<NativeText> = text
    fun visible(): State<Boolean> = isVisible
    fun alphaEnabled(): State<Boolean> = alphaEnabled
    fun showSpacer(): State<Boolean> = showSpacer
}
