package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** A text field with its title and error, and the action button beside it. */
class TextFieldRowState(
    val textFieldState: MutableState<TextFieldWithTitleAndErrorState> = mutableStateOf(TextFieldWithTitleAndErrorState()),
    val actionButtonState: MutableState<TextFieldActionButtonState> = mutableStateOf(TextFieldActionButtonState()),
)

/** The row-with-action-button field's state, as the content states and list rows name it. */
typealias ActionRowState = TextFieldRowState

typealias InputFieldState = TextFieldRowState
