/*
 * Keeps a titled text field's state in Compose state holders and works out whether its error is
 * shown.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.utils.NativeText

data class TextFieldWithTitleAndErrorState
(
    val textFieldState: MutableState<TextFieldState> = mutableStateOf(TextFieldState()),
    val title: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    val errorMessageState: MutableState<ErrorMessageState> = mutableStateOf(ErrorMessageState()),
)
{
    // An error counts only when its text is non-empty and its visibility flag is set; either one
    // alone returns false.
    fun hasErrorMessage() = errorMessageState.value.text.value != NativeText.empty && errorMessageState.value.isVisible.value

    // The names the text fields read them by.
    val errorState: MutableState<ErrorMessageState> get() = errorMessageState
    // The bottom line follows the error check exactly.
    val hasBottomLine: Boolean get() = hasErrorMessage()

    override fun toString() =
        "GettTextFieldWithTitleAndErrorState(textFieldState=$textFieldState, title=$title, errorMessageState=$errorMessageState)"
}
